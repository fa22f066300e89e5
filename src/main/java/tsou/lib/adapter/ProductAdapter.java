/*
 * Shows image-list items in one of three layouts chosen by mTypeID: ID_2 is a single large-image
 * column, ID_1 is a product row, and any other value packs two items per row. getCount and getView
 * branch on the same test, so the row count matches the layout. Taps arrive at onClick, which
 * recovers an item index from a view tag and opens the item through Skip with the current mType
 * and mTypeID. getView0 stores the index in each image's plain tag, while getView1 and getView2
 * store it on the row view under the key R.id.proLogo.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class ProductAdapter extends TsouAdapter<ImageListBean> {

	public ProductAdapter(Context cxt) {
		super(cxt);
	}

	@Override
	public int getCount() {
		if (TypeConstant.ID_2.equals(mTypeID)) {
			return mData.size();
		} else if (TypeConstant.ID_1.equals(mTypeID)) {
			return mData.size();
		} else {
			// Two items per row, rounded up: 7 items give 4 rows, and the last row shows one item.
			return mData.size() % 2 == 0 ? mData.size() / 2
					: mData.size() / 2 + 1;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;
		if (TypeConstant.ID_2.equals(mTypeID)) {
			v = getView2(position, convertView, parent);
		} else if (TypeConstant.ID_1.equals(mTypeID)) {
			v = getView1(position, convertView, parent);
		} else {
			v = getView0(position, convertView, parent);
		}
		return v;
	}

	/**
	 * 重复显示样式，显示图片和文字
	 * 
	 * @param position
	 *            此项目的位置
	 * @param convertView
	 *            重复使用的老视图
	 * @param parent
	 *            此视图最终会被附加到的那组视图
	 * @return 返回View对象 重复显示样式，显示图片和文字
	 */
	private View getView0(final int position, View convertView, ViewGroup parent) {
		HolderView0 holder = null;
		if (convertView == null) {
			holder = new HolderView0();

			convertView = View.inflate(mContext, R.layout.pro_0_item, null);
			// 图片
			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView
					.findViewById(R.id.imageViewList1);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.imageViewList
					.getLayoutParams();
			// Each image takes half the screen width at 4:3, for example 720 gives 360x270.
			lp.width = StaticConstant.sWidth / 2;
			lp.height = lp.width * 3 / 4;
			holder.imageViewList.invalidate();

			lp = (LinearLayout.LayoutParams) holder.imageViewList1.getLayoutParams();
			lp.width = StaticConstant.sWidth / 2;
			lp.height = lp.width * 3 / 4;
			holder.imageViewList1.invalidate();

			// 标题
			holder.textViewList = (TextView) convertView
					.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView
					.findViewById(R.id.textViewList1);

			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);

			convertView.setTag(holder);
		} else {
			holder = (HolderView0) convertView.getTag();
		}

		// j is the index of the row's left item, so row 3 shows items 6 and 7.
		int j = position * 2;

		// 第一张图
		try {
			((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View) holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
		// Both halves are made visible first because a recycled row may have had one half hidden.
		// If item j is missing, the get throws and the catch below makes this half INVISIBLE,
		// which keeps its space in the row.
		try {
			holder.textViewList.setText(mData.get(j).getTitle());
			String image_url = mData.get(j).getLogo();
			String Price = mData.get(j).getPrice2();
			// A null price hides the price view. "0.0" shows the "no quote" text, and any other
			// value is shown after "￥".
			if (Price != null && !Price.equals(null)) {
				holder.price.setVisibility(View.VISIBLE);
				if ("0.0".equals(Price)) {
					holder.price.setText("暂无报价");
				} else {
					holder.price.setText("￥" + Price);
				}
			} else {
				holder.price.setVisibility(View.GONE);
			}
			holder.imageViewList.setImageURL(image_url, false);
			// The tag holds the absolute item index j, not the row position; onClick reads it back
			// as an Integer.
			holder.imageViewList.setTag(j);
			holder.imageViewList.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e2) {
			}
		}

		// 第二张图
		try {
			// For an odd item count the last row has no item j+1, so this throws and the right
			// half is hidden.
			holder.textViewList1.setText(mData.get(j + 1).getTitle());
			String Price1 = mData.get(j + 1).getPrice2();
			if (Price1 != null && !Price1.equals(null)) {
				holder.price1.setVisibility(View.VISIBLE);
				if ("0.0".equals(Price1)) {
					holder.price1.setText("暂无报价");
				} else {
					holder.price1.setText("￥" + Price1);
				}
			} else {
				holder.price1.setVisibility(View.GONE);
			}
			String image_url1 = mData.get(j + 1).getLogo();
			holder.imageViewList1.setImageURL(image_url1, false);
			holder.imageViewList1.setTag(j + 1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e2) {
			}
		}

		if (TypeConstant.ID_1.equals(mTypeID) && TypeConstant.IMAGE.equals(mType)) {
			holder.textViewList1.setVisibility(View.GONE);
			holder.textViewList.setVisibility(View.GONE);
		}
		return convertView;
	}

	public View getView1(int position, View convertView, ViewGroup parent) {
		HolderView1 holder;
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.product_item, null);
			holder.proLogo = (XImageView) convertView.findViewById(R.id.proLogo);
			holder.proTitle = (TextView) convertView.findViewById(R.id.proTitle);
			holder.proPrice = (TextView) convertView.findViewById(R.id.proPrice);

			convertView.setTag(holder);
		} else {
			holder = (HolderView1) convertView.getTag();

		}

		// The index is stored under the R.id.proLogo key on the row view; onClick reads that key
		// when mTypeID is ID_1.
		convertView.setTag(R.id.proLogo, position);
		ImageListBean data = mData.get(position);
		holder.proLogo.setImageURL(data.getLogo(), true);
		holder.proTitle.setText(data.getTitle());
		// Unlike getView0, the price is shown as-is, with no null or "0.0" handling.
		holder.proPrice.setText("￥:" + data.getPrice2());
		return convertView;
	}

	/**
	 * 单列大图样式，显示图片、标题和价格
	 */
	public View getView2(int position, View convertView, ViewGroup parent) {
		HolderView2 holder;
		if (convertView == null) {
			holder = new HolderView2();

			convertView = View.inflate(mContext, R.layout.pro_2_item, null);
			holder.proLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
			// 图像比例不变
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.proLogo
					.getLayoutParams();
			// Keeps the ratio from the layout: a 300x200 image becomes 680 wide on a 720 screen
			// with 20+20 margins, and 680*0.667 truncates to 453.
			float scale = params.height * 1.0f / params.width;
			params.width = StaticConstant.sWidth - params.leftMargin
					- params.rightMargin;
			params.height = (int) (params.width * scale);

			holder.proTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.proPrice = (TextView) convertView.findViewById(R.id.tvPrice);

			convertView.setTag(holder);
		} else {
			holder = (HolderView2) convertView.getTag();
		}

		convertView.setTag(R.id.proLogo, position);

		ImageListBean data = mData.get(position);
		holder.proLogo.setImageURL(data.getLogo());
		holder.proTitle.setText(data.getTitle());
		holder.proPrice.setText(data.getPrice2());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position;
		if (TypeConstant.ID_1.equals(mTypeID)) {
			// ID_1 reads the keyed tag; all other types read the plain tag that getView0 puts on
			// its images.
			position = (Integer) v.getTag(R.id.proLogo);
		} else {
			position = (Integer) v.getTag();
		}

		ImageListBean bean = mData.get(position);
		// The item opens through Skip using the adapter's current type and type id.
		new Skip(mContext).skipToContentActivity(mType, mTypeID, bean);
	}

	class HolderView0 {
		public XImageView imageViewList;
		public XImageView imageViewList1;
		public TextView textViewList;
		public TextView textViewList1;
		public TextView price;
		public TextView price1;
		public LinearLayout llFather;
		public LinearLayout llFather1;
	}

	class HolderView1 {
		public XImageView proLogo;

		public ImageView proArrow;
		public TextView proPrice;
		public TextView proTitle;
	}

	class HolderView2 {
		public XImageView proLogo;
		public TextView proTitle;
		public TextView proPrice;
	}
}
