package tsou.lib.adapter;

import android.content.Context;

import tsou.lib.bean.ChannelBean;

/** Channels of a menu list: logo and title; TsouListView.onItemClick opens them. */
public class HomeListAdapter extends LogoListAdapter<ChannelBean> {

	public HomeListAdapter(Context cxt) {
		super(cxt);
	}
}
