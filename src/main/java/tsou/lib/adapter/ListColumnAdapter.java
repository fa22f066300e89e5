package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import tsou.lib.R;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.widget.XListView;

/** Channels of a menu list as full-width banners with the title over them. */
public class ListColumnAdapter extends LogoListAdapter<ChannelBean> {

	public ListColumnAdapter(Context cxt) {
		super(cxt);
		// mLogoHeight stays 0 until calc runs, so rows made before that keep the layout's height.
		mLayout = R.layout.list_item_column;
	}

	/** Call before rows are made: banners span the list's width at 3:1, e.g. 720 wide gives 240. */
	public void calc(XListView list) {
		mLogoHeight = (StaticConstant.sWidth - list.getPaddingLeft() - list.getPaddingRight()) / 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the base row and its Holder tag, then applies the title switch on every bind.
		convertView = super.getView(position, convertView, parent);
		((Holder) convertView.getTag()).title.setVisibility(TsouConfig.LIST_HAS_COLUMN_TITLE ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
