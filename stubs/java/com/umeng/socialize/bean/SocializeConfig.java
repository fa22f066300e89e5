// Stand-in for the Umeng share SDK (sign-in/share service); no network.
package com.umeng.socialize.bean;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
	private final Map<Integer, UMSsoHandler> mSsoHandlers = new HashMap<Integer, UMSsoHandler>();
	private final List<SHARE_MEDIA> mPlatforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.SINA,
			SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL));
	private List<SHARE_MEDIA> mOrder = new ArrayList<SHARE_MEDIA>();

	public void setSsoHandler(UMSsoHandler handler) {
		mSsoHandlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return mSsoHandlers.get(requestCode);
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		mPlatforms.removeAll(Arrays.asList(platforms));
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		mOrder = Arrays.asList(platforms);
	}

	/**
	 * This stub ignores the context, app id and content URL and only lists WEIXIN. The Umeng SDK
	 * uses the app id to set up WeChat sharing.
	 */
	public void supportWXPlatform(Context context, String appId, String contentUrl) {
		add(SHARE_MEDIA.WEIXIN);
	}

	public void supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		add(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	public void supportQQPlatform(Activity activity, boolean needLogin, String targetUrl) {
		add(SHARE_MEDIA.QQ);
	}

	private void add(SHARE_MEDIA platform) {
		if (!mPlatforms.contains(platform))
			mPlatforms.add(platform);
	}

	/** The platforms left, those named by setPlatformOrder first. */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA p : mOrder)
			if (mPlatforms.contains(p) && !list.contains(p))
				list.add(p);
		for (SHARE_MEDIA p : mPlatforms)
			if (!list.contains(p))
				list.add(p);
		return list;
	}
}
