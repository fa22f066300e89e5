// Stand-in for the Umeng share SDK (sign-in/share service); no network.
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {
	@Override
	public int getRequestCode() {
		return 5650;
	}
}
