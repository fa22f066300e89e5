/*
 * Shows cart rows and turns taps on -, + and 删除 into server requests. Each tap builds its request
 * from the bean stored on the pressed view, and only a reply of 1 calls the listener, which
 * reloads the list.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.util.ServersPort;
import tsou.widget.XImageView;

/**
 * Cart rows (logo, title, price, count). While editable, -/+ change the count and 删除 removes the
 * row on the server; a success calls the ReflushListener so the list reloads.
 */
public class ShoppingAdapter extends TsouAdapter<ShoppingBean> {
	public interface ReflushListener {
		void reflush();
	}

	private ReflushListener mListener;
	/**
	 * Starts true, so the buttons show until enableEdit(false); the value is read when rows are
	 * bound, so a change appears only after rows are rebound.
	 */
	private boolean mEditable = true;

	public ShoppingAdapter(Context cxt) {
		super(cxt);
	}

	public void setReflushListener(ReflushListener listener) {
		mListener = listener;
	}

	public void enableEdit(boolean enable) {
		mEditable = enable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(mContext, R.layout.list_item_shopping, null);
		ShoppingBean bean = getItem(position);
		LogoListAdapter.setLogo((XImageView) convertView.findViewById(R.id.shopLogo), bean.getLogo());
		((TextView) convertView.findViewById(R.id.shopTitle)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.shopPrice)).setText("￥" + bean.getPrice());
		((TextView) convertView.findViewById(R.id.shopNum)).setText(bean.getNum());
		// Every bind resets visibility, tag and listener on all three buttons, so a recycled row
		// never acts on the bean it showed before.
		for (int id : new int[] { R.id.shopMinus, R.id.shopPlus, R.id.shopDelete }) {
			View v = convertView.findViewById(id);
			v.setVisibility(mEditable ? View.VISIBLE : View.GONE);
			v.setTag(bean);
			v.setOnClickListener(this);
		}
		return convertView;
	}

	/** Asks the server through OrderAdapter's cart task (task 1 deletes, any other changes the count). */
	@Override
	public void onClick(View v) {
		ShoppingBean bean = (ShoppingBean) v.getTag();
		// Params and Async are inner classes of OrderAdapter, so an instance is needed to create
		// them with order.new.
		OrderAdapter order = new OrderAdapter(mContext);
		OrderAdapter.Params p = order.new Params();
		if (v.getId() == R.id.shopDelete) {
			p.url = ServersPort.getInstance().Shopping_Del(bean.getSid());
			p.task = 1;
		} else {
			// E.g. a count of "1" with minus gives 0, which returns at once without any request;
			// plus on "1" asks for 2.
			int num = Integer.parseInt(bean.getNum()) + (v.getId() == R.id.shopPlus ? 1 : -1);
			if (num < 1)
				return;
			p.url = ServersPort.getInstance().Shopping_Num(bean.getSid(), String.valueOf(num));
		}
		order.new Async() {
			@Override
			protected void onPostExecute(Integer data) {
				super.onPostExecute(data);
				// The shown count comes from the bean, so it changes only when the listener
				// reloads the list.
				if (data == 1)
					mListener.reflush();
			}
		}.execute(p);
	}
}
