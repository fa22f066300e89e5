package tsou.lib.adapter;

import android.content.Context;

import tsou.lib.bean.ImageListBean;

/** Hot and new text items: logo and title. */
public class TxtHotAdapter extends LogoListAdapter<ImageListBean> {

	/**
	 * Uses LogoListAdapter's defaults: the logo row layout and no second line.
	 */
	public TxtHotAdapter(Context cxt) {
		super(cxt);
	}
}
