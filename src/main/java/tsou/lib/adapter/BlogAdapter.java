package tsou.lib.adapter;

import android.content.Context;

import tsou.lib.bean.BlogBean;

/** Blog entries: logo and title. */
public class BlogAdapter extends LogoListAdapter<BlogBean> {

	/**
	 * Uses LogoListAdapter's defaults: the logo row layout and no second line.
	 */
	public BlogAdapter(Context cxt) {
		super(cxt);
	}
}
