package tsou.lib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;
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
		for (int id : new int[] { R.id.shopMinus, R.id.shopPlus, R.id.shopDelete }) {
			View v = convertView.findViewById(id);
			v.setVisibility(mEditable ? View.VISIBLE : View.GONE);
			v.setTag(bean);
			v.setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		ShoppingBean bean = (ShoppingBean) v.getTag();
		Params p = new Params();
		if (v.getId() == R.id.shopDelete) {
			p.url = ServersPort.getInstance().Shopping_Del(bean.getSid());
			p.task = 1;
		} else {
			int num = Integer.parseInt(bean.getNum()) + (v.getId() == R.id.shopPlus ? 1 : -1);
			if (num < 1)
				return;
			p.url = ServersPort.getInstance().Shopping_Num(bean.getSid(), String.valueOf(num));
		}
		new Async().execute(p);
	}

	/** task 1 deletes, any other changes the count. */
	class Params {
		String url;
		int task;
	}

	/** Success needs the reply to be exactly "1". */
	class Async extends AsyncTask<Params, Void, Integer> {
		Params mParams;

		@SuppressLint("NewApi")
		@Override
		protected Integer doInBackground(Params... params) {
			mParams = params[0];
			Integer status = -1;
			try {
				String JSONString = Protocol.getInstance(mContext).getJsonData(mParams.url);
				if ("1".equals(JSONString))
					status = 1;
			} catch (AppException e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer data) {
			ToastShow show = ToastShow.getInstance(mContext);
			if (mParams.task == 1) {
				show.show(data == 1 ? R.string.deleteSuccess : R.string.delete_error);
			} else {
				show.show(data == 1 ? "购买数量修改成功" : "购买数量修改失败");
			}
			if (data == 1)
				mListener.reflush();
		}
	}
}
