// Stand-in for the Umeng share SDK (sign-in/share service); no network.
package com.umeng.api.sns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class UMSnsService {
	public enum RETURN_STATUS {
		UPDATED
	}

	public enum SHARE_TO {
		SINA, TENC
	}

	public interface DataSendCallbackListener {
		void onDataSendFinished(RETURN_STATUS status, SHARE_TO shareTo);

		void onDataSendFailedWithException(UMSNSException exception, SHARE_TO shareTo);
	}

	/** Shows the text with a send button; sending reports UPDATED for SINA, cancelling reports nothing. */
	public static void share(Activity activity, String text, final DataSendCallbackListener listener) {
		new AlertDialog.Builder(activity).setTitle("分享到新浪微博").setMessage(text)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onDataSendFinished(RETURN_STATUS.UPDATED, SHARE_TO.SINA);
					}
				}).setNegativeButton("取消", null).show();
	}
}
