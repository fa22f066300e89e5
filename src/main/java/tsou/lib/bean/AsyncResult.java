/*
 * Carries one request's status plus either a single value t or a list; the status starts as
 * SUCCESS.
 */
package tsou.lib.bean;

import java.util.List;

public class AsyncResult<T> {
	public enum ResultType { SUCCESS, EMPTY, FAILED, ERROR }

	public ResultType type = ResultType.SUCCESS;
	public T t;
	public List<T> list;

	public T getT() {
		return t;
	}
}
