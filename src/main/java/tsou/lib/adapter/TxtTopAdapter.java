package tsou.lib.adapter;

import android.content.Context;

import tsou.lib.bean.ImageListBean;

/** Pinned text items: logo and title. */
public class TxtTopAdapter extends LogoListAdapter<ImageListBean> {

	/**
	 * Uses LogoListAdapter's defaults: the logo row layout and no second line.
	 */
	public TxtTopAdapter(Context cxt) {
		super(cxt);
	}
}
