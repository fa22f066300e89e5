package tsou.lib.adapter;

import android.content.Context;

import tsou.lib.bean.ShareBean;

/** The user's shares: logo and title. */
public class MyShareListAdapter extends LogoListAdapter<ShareBean> {

	/**
	 * Uses LogoListAdapter's defaults: the logo row layout and no second line.
	 */
	public MyShareListAdapter(Context cxt) {
		super(cxt);
	}
}
