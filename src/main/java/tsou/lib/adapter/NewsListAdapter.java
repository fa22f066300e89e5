/*
 * Binds news rows with a title, the item's description and an optional image. Image visibility is
 * settled in two passes. First, if mType matches the icon-type list, a drawable is taken from
 * ICON_ARRAY at the index parsed from mTypeID. Then, for the "news" type, the item's own logo
 * overrides that choice. Rows can also get alternating backgrounds. mType and mTypeID come from
 * the base adapter and must be set before rows are bound.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

public class NewsListAdapter extends TsouAdapter<NewsListBean> {

	public NewsListAdapter(Context cxt) {
		super(cxt);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();

			convertView = View.inflate(mContext, R.layout.news_list_item, null);
			holder.llContent = (LinearLayout) convertView
					.findViewById(R.id.llContent);
			holder.title = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holder.imageView = (XImageView) convertView
					.findViewById(R.id.news_item_image);

			holder.date = (TextView) convertView
					.findViewById(R.id.news_item_time);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
			// Image is a quarter of the screen wide at a 4:3 ratio, for example 720 gives 180x135.
			// This is set only when a row is first inflated.
			lp.width = StaticConstant.sWidth/4;
			lp.height = lp.width*3/4;
			holder.imageView.invalidate();
			
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		View myView = null;
		int resId = 0;
		if (HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY)) {
			// mTypeID must parse as an int within ICON_ARRAY's bounds here, or this throws.
			int id = TsouRescourse.drawable.ICON_ARRAY[Integer
					.parseInt(mTypeID)];

			// An entry of -1 in ICON_ARRAY means this type has no icon.
			if (id == -1) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageResource(id);
			}
		} else {
			holder.imageView.setVisibility(View.GONE);
		}

		// 显示图片
		if (mType.equals("news")) {

			// "0.gif" marks an item with no logo, so the image is hidden even if the icon branch
			// showed it.
			if (mData.get(position).getLogo().equals("0.gif")) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageURL(mData.get(position).getLogo());
			}
		}

		if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {
			// This flag decides whether the stripe covers the whole row, icon included, or only
			// the content area.
			if (TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON) {
				myView = convertView;
			} else {
				myView = holder.llContent;
			}

			// Even positions, starting from 0, get the even background and odd ones the odd
			// background.
			if (position % 2 == 0) {
				resId = TsouRescourse.drawable.LIST_VIEW_EVEN_BG;
			} else {
				resId = TsouRescourse.drawable.LIST_VIEW_ODD_BG;
			}
			myView.setBackgroundResource(resId);
		}

		holder.title.setText(mData.get(position).getTitle());
		// The time view is filled with the item's description text.
		holder.date.setText(mData.get(position).getDes());
		return convertView;
	}

	class HolderView {
		XImageView imageView;
		TextView title;
		LinearLayout llContent;
		TextView date;
	}

}
