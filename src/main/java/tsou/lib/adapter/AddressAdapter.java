package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.AddressBean;

/**
 * Delivery addresses with a radio button on the chosen one (the first by default). The row tag is
 * its position, which TsouListView.onItemClick hands to setCheckedPosiiton.
 */
public class AddressAdapter extends TsouAdapter<AddressBean> {
	/**
	 * The first address is chosen by default.
	 */
	private int mChecked = 0;
	private ShoppingAdapter.ReflushListener mListener;

	public AddressAdapter(Context cxt) {
		super(cxt);
	}

	public void setReflushListener(ShoppingAdapter.ReflushListener listener) {
		mListener = listener;
	}

	public void setCheckedPosiiton(int position) {
		mChecked = position;
	}

	/** The id of the chosen address, "" while there is none. */
	public String getCheckedAddressId() {
		// The bounds check covers an empty list and a position left over after the list shrank.
		return mChecked < mData.size() ? getItem(mChecked).getId() : "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(mContext, R.layout.list_item_address, null);
		// The tag is reset on every bind because rows are reused at other positions.
		convertView.setTag(position);
		AddressBean bean = getItem(position);
		((RadioButton) convertView.findViewById(R.id.addrCheck)).setChecked(position == mChecked);
		((TextView) convertView.findViewById(R.id.addrName)).setText(bean.getRealname() + "　" + bean.getTel());
		((TextView) convertView.findViewById(R.id.addrText)).setText("邮编：" + bean.getPostcode() + "\n" + bean.getAddress());
		return convertView;
	}
}
