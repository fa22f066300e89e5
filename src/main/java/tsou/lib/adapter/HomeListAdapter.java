package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import tsou.lib.R;
import tsou.lib.bean.ChannelBean;
import tsou.lib.util.Skip;

/** Channels (menu lists, empty-type lists): logo and title; a row tap opens the channel's list. */
public class HomeListAdapter extends LogoListAdapter<ChannelBean> {

	public HomeListAdapter(Context cxt) {
		super(cxt);
	}

	@Override
	public boolean isNeedOnItemClick() {
		// Rows carry their own click listener, so the list's item click stays off.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// the plain tag holds the row's holder
		convertView.setTag(R.id.itemTitle, getItem(position));
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Reads the keyed tag set in getView, not the plain tag that the base onClick uses.
		new Skip(mContext).skipToListActivity((ChannelBean) v.getTag(R.id.itemTitle));
	}
}
