// Stand-in for the Umeng share SDK (sign-in/share service); no network.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.controller.UMSsoHandler;

public class QZoneSsoHandler extends UMSsoHandler {
	private final Activity mActivity;
	private String mKey;

	public QZoneSsoHandler(Activity activity) {
		mActivity = activity;
	}

	public void setKey(String key) {
		mKey = key;
	}

	@Override
	public int getRequestCode() {
		return 5652;
	}
}
