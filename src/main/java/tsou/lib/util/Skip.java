/*
 * Builds and starts the intents for the list, web, detail and comment screens, filling the Extra*
 * keys those activities read. getListIntent sends one text case to a web page and every other case
 * to TsouListActivity. getContentIntent copies a TsouBean's summary into a ContentBean for
 * TsouDetailsActivity. getPageURL is shared with the push service.
 */
package tsou.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ContentBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TypeConstant;

public class Skip {
	/**
	 * Every intent and startActivity call here uses this context.
	 */
	private Context mContext;

	public Skip(Context context) {
		mContext = context;
	}

	/**
	 * Uses the tab host's context.
	 */
	public Skip(TabHost tabHost) {
		this(tabHost.getContext());
	}

	public Intent getListIntent(String type, String typeid, String chid, String title) {
		Intent intent;
		// Both conditions must hold. Calling equals on the constants first means a null type or
		// typeid does not throw.
		if (TypeConstant.TXT.equals(type) && TypeConstant.ID_1100.equals(typeid)) {
			// 本地圈单页：直接显示网页
			intent = new Intent(mContext, WebViewShow.class).putExtra("ExtraWebUrl",
					NetworkConstant.sPortServe() + "Txt_Content?id=" + chid);
		} else {
			// ExtraHasRight is true only for the blog, needs and shopping types.
			intent = new Intent(mContext, TsouListActivity.class).putExtra("ExtraHasRight",
					HelpClass.isEqual(type, TypeConstant.BLOG, TypeConstant.NEEDS, TypeConstant.SHOPPING));
		}
		// Both branches receive the same four extras.
		return intent.putExtra("ExtraType", type).putExtra("ExtraTypeID", typeid).putExtra("ExtraChid", chid)
				.putExtra("ExtraTitle", title);
	}

	public void skipToListActivity(ChannelBean bean) {
		// The channel's id becomes the chid extra.
		mContext.startActivity(getListIntent(bean.getType(), bean.getTypeid(), bean.getId(), bean.getTitle()));
	}

	/** 详情页所载网页（也是其分享地址）的前缀：图片用新闻页，产品用 Pro 页 */
	public static String getPageURL(String type) {
		// For example, image gives "News_Content?id=", product gives "Pro_Content?id=", and blog
		// gives "Blog_Content?id=".
		return HelpClass.firstLetterToUpper(TypeConstant.IMAGE.equals(type) ? TypeConstant.NEWS
				: (TypeConstant.PRODUCT.equals(type) ? "pro" : type)) + "_Content?id=";
	}

	private Intent getContentIntent(String type, String typeid, TsouBean bean) {
		ContentBean content = new ContentBean();
		content.setId(bean.getId());
		content.setTitle(bean.getTitle());
		content.setLogo(bean.getLogo());
		content.setType(bean.getType());
		// Only ImageListBean carries map coordinates, so other beans leave them unset.
		if (bean instanceof ImageListBean) {
			content.setMaplat(((ImageListBean) bean).getMaplat());
			content.setMaplng(((ImageListBean) bean).getMaplng());
		}
		// ExtraType is the caller's type, while the ContentBean keeps the bean's own type.
		return new Intent(mContext, TsouDetailsActivity.class).putExtra("ExtraID", bean.getId())
				.putExtra("ExtraType", type).putExtra("ExtraTypeID", typeid)
				.putExtra("ExtraShareTitle", bean.getTitle())
				.putExtra("ExtraPageURL", getPageURL(type))
				.putExtra("ExtraContentBean", content);
	}

	public void skipToContentActivity(String type, String typeid, TsouBean bean) {
		mContext.startActivity(getContentIntent(type, typeid, bean));
	}

	public void skipToContentActivityForResult(Activity activity, String type, String typeid, TsouBean bean) {
		// Request code 1 is fixed, so the result comes back to the activity's onActivityResult
		// with code 1.
		activity.startActivityForResult(getContentIntent(type, typeid, bean), 1);
	}

	/** 评论列表：ExtraTypeID 为被评论内容的类型，Extra 为其 id */
	public void skipToCommentActivity(String id, String type, String title) {
		// Reuses the list screen with the COMMENT type. The commented content's type and id become
		// typeid and chid.
		mContext.startActivity(getListIntent(TypeConstant.COMMENT, type, id, title).putExtra("Extra", id));
	}
}
