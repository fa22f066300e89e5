/*
 * Holds the listener type that CommonAsyncTask reports to; NET is the only source.
 */
package tsou.lib.common;

import tsou.lib.bean.AsyncResult;

public class Async {
	public enum LoadedFrom { NET }

	public interface TaskStatusListener<T> {
		void onResult(AsyncResult.ResultType status, T t, LoadedFrom loadedFrom);
	}
}
