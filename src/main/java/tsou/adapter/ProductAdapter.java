/*
 * Supplies product list rows in one of three layouts chosen by mTypeID from the parent adapter.
 * ID_2 gives one large image per row, ID_1 gives one compact item per row, and any other value
 * packs two items into each row. getCount and getView branch on the same test, so the row count
 * always matches the layout that fills the rows. Each layout reuses a recycled row through a
 * holder kept in the view's tag. Taps go to onClick, which reads the item index back from a tag
 * and opens that item through Skip.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;
import tsou.zhihuiguiyang.activity.R;

/**
 * 商品列表的适配器
 */
public class ProductAdapter extends tsou.lib.adapter.ProductAdapter{


	public ProductAdapter(Context context) {
		super(context);
	}
	
	
	@Override
	public int getCount() {
		// In the two-per-row layout the row count is the item count halved and rounded up, so 5
		// items give 2 + 1 = 3 rows and 4 items give 2.
		return TypeConstant.ID_2.equals(mTypeID) ? mData.size() : TypeConstant.ID_1.equals(mTypeID) ? mData.size():
			(mData.size() % 2 == 0 ? mData.size() / 2 : mData.size() / 2 + 1); 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return TypeConstant.ID_2.equals(mTypeID) ? getView2(position, convertView, parent) :
			TypeConstant.ID_1.equals(mTypeID) ? getView1(position, convertView, parent) :
				getView0(position, convertView, parent);
	}
	
	
	// 每行显示两个商品
	private View getView0(int position, View convertView, ViewGroup parent) {
		// A list row here is a pair of items, so the adapter position is a row index rather than
		// an item index.
		HolderView0 holder;
		if (convertView == null) {
			holder = new HolderView0();
			convertView = View.inflate(mContext, R.layout.pro_0_item, null);
			holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			ViewGroup.LayoutParams lp = holder.imageViewList.getLayoutParams();
			// The image height is three eighths of the screen width, so a 720 px wide screen gives
			// 270 px. StaticConstant.sWidth is filled in AppStart.onCreate. The size is set only
			// when a row is first inflated, because recycled rows keep their layout params.
			lp.height=StaticConstant.sWidth*3/8;
			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			lp = holder.imageViewList1.getLayoutParams();
			lp.height=StaticConstant.sWidth*3/8;
			
			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);
			convertView.setTag(holder);
		}else{
			holder = (HolderView0) convertView.getTag();
		}
		
		// This turns the row index into the index of the row's left item, so row 2 shows items 4
		// and 5.
		position *= 2;
		
		// Both halves are made visible again first, because a recycled row may still have one half
		// hidden from a short last row.
		try {
			((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View) holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
		} catch (Exception e) {}
		
		
		try {
			holder.textViewList.setText(mData.get(position).getTitle());
			String image_url = mData.get(position).getLogo();
			final String Price = mData.get(position).getPrice2();
			// The second test adds nothing past the null check; a null price hides the view, so a
			// recycled row does not keep the previous item's price.
			if (Price != null && !Price.equals(null)) {
				holder.price.setVisibility(View.VISIBLE);
				// A price of exactly "0.0" shows placeholder text instead of a currency amount.
				if ("0.0".equals(Price)) {
					holder.price.setText("暂无报价");
				} else {
					holder.price.setText("￥"+Price);
				}
				
			} else {
				holder.price.setVisibility(View.GONE);
			}
			holder.imageViewList.setImageURL(image_url,false);
			// The tag holds the absolute item index, which onClick reads back to find the bean.
			holder.imageViewList.setTag(position);
			holder.imageViewList.setOnClickListener(this);
		} catch (Exception e) {
			// Any failure while filling the left half, such as an index past the end of mData,
			// hides that half instead of crashing the row.
			try {
				((View) holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {}
		}
		
		try {
			holder.textViewList1.setText(mData.get(position + 1).getTitle());
			String Price = mData.get(position + 1).getPrice2();
			if (Price != null && !Price.equals(null)) {
				holder.price1.setVisibility(View.VISIBLE);
				if ("0.0".equals(Price)) {
					holder.price1.setText("暂无报价");
				} else {
					holder.price1.setText("￥"+Price);
				}
				
			} else {
				holder.price1.setVisibility(View.GONE);
			}
			String image_url1 = mData.get(position + 1).getLogo();
			holder.imageViewList1.setImageURL(image_url1,false);
			holder.imageViewList1.setTag(position + 1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {}
		}
		
		if (TypeConstant.ID_1.equals(mTypeID) && TypeConstant.IMAGE.equals(mType)) {
			holder.textViewList1.setVisibility(View.GONE);
			holder.textViewList.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * 店铺商品
	 */
	@Override
	public View getView1(int position, View convertView, ViewGroup parent){
		HolderView1 holder;
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.product_item, null);
			holder.proLogo = (XImageView) convertView.findViewById(R.id.proLogo);
			holder.proTitle = (TextView) convertView.findViewById(R.id.proTitle);
			holder.proPrice = (TextView) convertView.findViewById(R.id.proPrice);
			convertView.setTag(holder);
		}else{
			holder = (HolderView1) convertView.getTag();
		}
		// The row stores its item position under the R.id.proLogo key, which is the key onClick
		// reads when mTypeID is ID_1.
		convertView.setTag(R.id.proLogo, position);
		ImageListBean bean = mData.get(position);
		holder.proLogo.setImageURL(bean.getLogo(),true);
		holder.proTitle.setText(bean.getTitle());
		holder.proPrice.setText("￥:"+bean.getPrice2());
		return convertView;
	}
	
	
	// 大图按屏幕宽度等比缩放
	@Override
	public View getView2(int position, View convertView, ViewGroup parent){
		HolderView2 holder;
		if (convertView == null) {
			holder = new HolderView2();
			convertView = View.inflate(mContext, R.layout.pro_2_item, null);
			holder.proLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
			// The image is stretched to the screen width minus its side margins, keeping the
			// height-to-width ratio the layout declares. For a 300×200 layout with 10 px margins
			// on a 720 px screen, the width becomes 700 and the height 466. Both declared sizes
			// must be fixed pixel values for the ratio to hold.
			if (holder.proLogo.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.proLogo.getLayoutParams();
				float scale = params.height * 1.0f / params.width;
				params.width = StaticConstant.sWidth - params.leftMargin - params.rightMargin;
				params.height = (int) (params.width * scale);
			}
			holder.proTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.proPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			convertView.setTag(holder);
		}else{
			holder = (HolderView2) convertView.getTag();
		}
		convertView.setTag(R.id.proLogo, position);
		ImageListBean bean = mData.get(position);
		holder.proLogo.setImageURL(bean.getLogo());
		holder.proTitle.setText(bean.getTitle());
		holder.proPrice.setText(bean.getPrice2());
		return convertView;
	}
	
	
	
	/**
	 * The fields without a suffix belong to the row's left item and the fields ending in 1 to its
	 * right item.
	 */
	class HolderView0{
		public TextView price1;
		public TextView price;
		public LinearLayout llFather1;
		public LinearLayout llFather;
		public TextView textViewList1;
		public TextView textViewList;
		public XImageView imageViewList;
		public XImageView imageViewList1;
		
	}
	
	class HolderView1{
		public TextView proTitle;
		public ImageView proArrow;
		public XImageView proLogo;
		public TextView proPrice;
	}
	
	class HolderView2{
		public TextView proPrice;
		public TextView proTitle;
		public XImageView proLogo;
	}
	
	@Override
	public void onClick(View v) {
		// The index comes from the tag keyed by R.id.proLogo in the ID_1 layout, and from the
		// plain tag set in getView0 otherwise.
		int position = TypeConstant.ID_1.equals(mTypeID)? (Integer)v.getTag(R.id.proLogo): (Integer)v.getTag();
		ImageListBean bean = mData.get(position);
		new Skip(mContext).skipToContentActivity(mType, mTypeID, bean);
	}
	
	
}
