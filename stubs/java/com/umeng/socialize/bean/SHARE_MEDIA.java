// Stand-in for the Umeng share SDK (sign-in/share service); no network.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA("新浪微博"), TENCENT("腾讯微博"), QZONE("QQ空间"), QQ("QQ"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"),
	RENREN("人人网"), DOUBAN("豆瓣"), SMS("短信"), EMAIL("邮件");

	private final String mLabel;

	SHARE_MEDIA(String label) {
		mLabel = label;
	}

	@Override
	public String toString() {
		return mLabel;
	}
}
