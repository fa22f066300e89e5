/*
 * Opens a Umeng share panel for an activity. Each constructor gets a controller under the same
 * descriptor and writes the SDK-wide app key. share() then sets up sign-on handlers, removes
 * several platforms and orders the rest. It adds WeChat only on request, always adds QQ and sets
 * the share content, then opens the panel. WX_APPID is static, so a value set by one instance is
 * seen by all.
 */
package tsou.share;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

/**
 * 友盟分享工具类
 *
 */
public class UMShareUtil {

	final UMSocialService mController;

	private Activity mContext;

	/**
	 * Static, so the two-argument constructor changes it for every instance, including ones built
	 * later with the one-argument constructor.
	 */
	private static String WX_APPID = "YOUR_WX_APP_ID";

	public UMSocialService getController() {
		return mController;
	}

	public UMShareUtil(Activity activity) {
		this.mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		// Writes a static field in the SDK, so every construction sets the app key again.
		SocializeConstants.APPKEY = "YOUR_UMENG_APP_KEY";
		mContext = activity;
	}

	public UMShareUtil(Activity activity,String wx_appid) {
		this.mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		SocializeConstants.APPKEY = "YOUR_UMENG_APP_KEY";
		mContext = activity;
		WX_APPID = wx_appid;
	}

	public void share(String imgUrl,boolean isAddWX) {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mContext);
		qZoneSsoHandler.setKey("YOUR_UMENG_APP_KEY");
		mController.getConfig().setSsoHandler(qZoneSsoHandler);

		// These removals run before WeChat and QQ support is added further down in this method.
		mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN);
		mController.getConfig().removePlatform(SHARE_MEDIA.QQ);
		mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);
		mController.getConfig().removePlatform(SHARE_MEDIA.SMS);
		mController.getConfig().removePlatform(SHARE_MEDIA.EMAIL);
		mController.getConfig().removePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);

		mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.TENCENT);

		// WeChat and WeChat Moments are added only when isAddWX is true; QQ support is added in
		// every case.
		if (isAddWX) {
			addWXPlatform(imgUrl);
		}
		addQQPlatform(imgUrl);

		// 是否只有已登录用户才能打开分享选择页
		mController.openShare(mContext, false);
		
	}

	/**
	 * 添加微信支持
	 */
	private void addWXPlatform(String imgUrl) {
		// 添加微信支持
		mController.getConfig().supportWXPlatform(mContext, WX_APPID, imgUrl);
		// 支持微信朋友圈
		mController.getConfig().supportWXCirclePlatform(mContext,
				WX_APPID, imgUrl);
	}

	private void addQQPlatform(String imgUrl) {
		mController.getConfig().supportQQPlatform(mContext, false, imgUrl);

		// The share content is the same string passed as imgUrl, so the panel shares that URL
		// text.
		mController.setShareContent(imgUrl);
	}

}
