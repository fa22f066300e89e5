// Stand-in for the Umeng share SDK (sign-in/share service); no network.
package com.umeng.socialize.controller;

import android.content.Intent;

public abstract class UMSsoHandler {
	/** The request code the platform's sign-in answers with in onActivityResult. */
	public abstract int getRequestCode();

	/** Takes a sign-in answer; the stand-in signs nobody in. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
