/*
 * Lists group buys as logo-and-title rows with a price line under them.
 */
package tsou.lib.adapter;

import android.content.Context;

import tsou.lib.bean.ImageListBean;

/** Group buys: logo, title and price. */
public class GroupAdapter extends LogoListAdapter<ImageListBean> {

	public GroupAdapter(Context cxt) {
		super(cxt);
	}

	@Override
	protected String getText(ImageListBean bean) {
		String p = bean.getPrice2();
		// A null price hides the line; the text "0.0" gives 暂无报价, and e.g. "59" gives 团购价：￥59.
		return p == null ? null : "0.0".equals(p) ? "暂无报价" : "团购价：￥" + p;
	}
}
