/*
 * Shared helper that shows short toasts, from plain text, a string resource, or a default
 * network-failure message.
 */
package tsou.lib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastShow {
	private static ToastShow sInstance;
	private Context mContext;

	private ToastShow(Context context) {
		// Keeps the application context, so the shared instance does not hold on to the activity
		// first passed in.
		mContext = context.getApplicationContext();
	}

	public static ToastShow getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ToastShow(context);
		}
		return sInstance;
	}

	/** 无网络提示 */
	public void show() {
		show("网络连接失败，请检查网络");
	}

	public void show(int resId) {
		// Resolves the resource to text, then shows it like any other text.
		show(mContext.getString(resId));
	}

	public void show(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
