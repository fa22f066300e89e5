// Stand-in for the Umeng share SDK (sign-in/share service); no network.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

import java.util.List;

public class UMSocialService {
	private final SocializeConfig mConfig = new SocializeConfig();
	private String mShareContent = "";

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	/** Shows the share panel: the platforms left, in order, and the content. Sends nothing. */
	public void openShare(Activity activity, boolean needLogin) {
		List<SHARE_MEDIA> platforms = mConfig.getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = platforms.get(i).toString();
		TextView content = new TextView(activity);
		content.setText(mShareContent);
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, null).setView(content)
				.setNegativeButton("取消", null).show();
	}
}
