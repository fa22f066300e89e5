/*
 * Binds channel items into a grid whose cells are sized from the screen width. setPos picks
 * whether titles show, and calc turns screen width, padding and spacing into cell sizes and sets
 * the grid's own height to fit every row. getView applies those sizes only when it inflates a new
 * cell, so setPos must run before calc, and both must run before the first getView; recycled cells
 * keep the sizes they were built with. Image clicks go to the adapter itself, and each image's tag
 * holds its bound item.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.HelpClass;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

/**
 * Gridview adapter
 * 
 */
public class HomeGridAdapter extends TsouAdapter<ChannelBean> {
	private int pos;
	/**
	 * These WRAP_CONTENT defaults stay in force until calc overwrites them.
	 */
	private int columnHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int columnWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int gridItemW = ViewGroup.LayoutParams.WRAP_CONTENT,
			gridItemH = ViewGroup.LayoutParams.WRAP_CONTENT;
	private boolean hasTitle = false;

	/**
	 * init form member variable {@link TsouAdapter#mData}.<br>
	 * for main icon
	 * 
	 * @param cxt
	 */
	public HomeGridAdapter(Context cxt) {
		super(cxt);
		// Binds the shared AppShareData.channelList by reference instead of taking a list
		// argument.
		mData = AppShareData.channelList;
	}

	public HomeGridAdapter(Context cxt, List<ChannelBean> d) {
		super(cxt, d);
	}

	public void setPos(int p) {
		pos = p;

		// In multi-grid mode the flag is read at index p. If the array is null or shorter than
		// p+1, hasTitle keeps its previous value, which starts as false.
		if (TsouConfig.MULTI_GRID) {
			if (TsouConfig.MULTI_GRID_HAS_TITLE_ARRAY != null
					&& TsouConfig.MULTI_GRID_HAS_TITLE_ARRAY.length > p) {
				hasTitle = TsouConfig.MULTI_GRID_HAS_TITLE_ARRAY[p];
			}
		} else {
			hasTitle = TsouConfig.GRID_HAS_TITLE;
		}
	}

	public void calc(MyGridView father, int size) {
		// Screen width minus padding and the gaps between columns, split evenly and truncated: 720
		// wide, 10+10 padding, 4 columns and spacing 8 give (720-20-24)/4 = 169.
		columnWidth = (StaticConstant.sWidth - father.getPaddingLeft()
				- father.getPaddingRight() - (TsouConfig.GRID_COLUMN - 1)
				* father.getMyHorizontalSpacing())
				/ TsouConfig.GRID_COLUMN;

		gridItemW = columnWidth;
		// Multiplies before dividing to keep precision. With a 3:4 height-to-width ratio, 169*3/4
		// = 126, plus spacing 8 gives 134.
		gridItemH = columnWidth * TsouConfig.GRID_HEIGHT
				/ TsouConfig.GRID_WIDTH + father.getMyVerticalSpacing();

		columnHeight = gridItemH;
		if (hasTitle) {
			// getDimension returns a float; the compound += truncates the sum back to int.
			columnHeight += mContext.getResources().getDimension(
					R.dimen.grid_title_height);
		}

		// Ceiling division: 10 items in 4 columns give 3 rows, and 0 items give height 0.
		int rows = size % TsouConfig.GRID_COLUMN == 0 ? size
				/ TsouConfig.GRID_COLUMN : size / TsouConfig.GRID_COLUMN + 1;
		father.getLayoutParams().height = columnHeight * rows;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.grid_item, null);

			// Cell height is fixed from columnHeight as it stands at inflation time.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					columnHeight));

			holder = new Holder();
			holder.image = (XImageView) convertView
					.findViewById(R.id.item_image);
			holder.image.getLayoutParams().width = gridItemW;
			holder.image.getLayoutParams().height = gridItemH;
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// "0.gif" marks an item without a logo; a recycled cell's previous image is then cleared.
		if (!HelpClass.isEqual("0.gif", getItem(position).getLogo())) {
			holder.image.setImageURL(getItem(position).getLogo(), true);
		} else {
			holder.image.setImageDrawable(null);
		}
		// The bound bean rides on the image tag so the adapter's click handler can tell which item
		// was tapped.
		holder.image.setTag(getItem(position));

		if (hasTitle) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(getItem(position).getTitle());
		} else {
			holder.title.setVisibility(View.GONE);
		}
		holder.image.setOnClickListener(this);
		return convertView;
	}

	class Holder {
		TextView title;
		XImageView image;
	}

	public int getColumnHeight() {
		return columnHeight;
	}
}
