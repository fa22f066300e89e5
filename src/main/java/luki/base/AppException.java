/*
 * Checked exception built from either a plain message or a wrapped cause.
 */
package luki.base;

/** 网络/协议错误 */
public class AppException extends Exception {
	private static final long serialVersionUID = 1L;

	public AppException(String msg) {
		super(msg);
	}

	public AppException(Throwable cause) {
		super(cause);
	}
}
