/*
 * Static helpers for one shared progress dialog, a connectivity check, and reading a download file
 * name from an HTTP response.
 */
package tsou.lib.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class Utils {
	/**
	 * Only the most recent dialog is tracked.
	 */
	private static ProgressDialog sDialog;

	public static void onCreateDialog(Context context) {
		// Dismisses any earlier dialog first, so it is not left on screen untracked.
		onfinishDialog();
		// Indeterminate and cancelable by the user.
		sDialog = ProgressDialog.show(context, null, "请稍候...", true, true);
	}

	public static void onfinishDialog() {
		if (sDialog != null && sDialog.isShowing()) {
			sDialog.dismiss();
		}
		// Cleared even when the dialog is no longer showing.
		sDialog = null;
	}

	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// false when there is no active network.
		return info != null && info.isConnected();
	}

	/** Content-Disposition 中的文件名 */
	public static String getDownloadFileName(HttpResponse response) {
		Header header = response.getFirstHeader("Content-Disposition");
		if (header == null) {
			return null;
		}
		// For example 'attachment; filename="a.apk"' yields "a.apk".
		for (String part : header.getValue().split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("filename=")) {
				// 9 is the length of "filename=", and the quotes are dropped.
				return part.substring(9).replace("\"", "").trim();
			}
		}
		// A header without a filename part gives "", while a missing header gives null.
		return "";
	}
}
