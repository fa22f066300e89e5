/*
 * Binds order rows showing status, price, time and quantity, with a pay or confirm button and a
 * cancel button. When an order's send status is "0", the pay button opens an in-app web page for
 * Alipay payment. Otherwise it calls the order-status endpoint in the background and shows a toast
 * with the result. Cancel asks for confirmation, calls the cancel endpoint, and on success
 * broadcasts "notifyOrderDataList". Every request here, including the generic Async task, counts
 * as success only when the response body is exactly "1".
 */
package tsou.lib.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.OrderBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

public class OrderAdapter extends TsouAdapter<OrderBean> {
	private ToastShow mToastShow;

	public OrderAdapter(Context context) {
		super(context);
		// A single toast helper is fetched once and reused by every click callback.
		mToastShow = ToastShow.getInstance(context);
	}

	class ViewHolder {
		private TextView mTitle;
		private TextView mOrderNum;
		private TextView mPrice;
		private TextView mTime;
		private TextView mNum;
		private TextView mPayStatus;
		private TextView mOrderStatus;
		private Button mBtnPay;
		private Button mOrder_cancel;

	}

	@Override
	public View getView(int location, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		final OrderBean data = getItem(location);
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.list_item_product_order, null);
			holder.mTitle = (TextView) view.findViewById(R.id.title);
			holder.mOrderNum = (TextView) view.findViewById(R.id.orderNum);
			holder.mPrice = (TextView) view.findViewById(R.id.price);
			holder.mTime = (TextView) view.findViewById(R.id.time);
			holder.mNum = (TextView) view.findViewById(R.id.num);
			holder.mPayStatus = (TextView) view.findViewById(R.id.payStatus);
			holder.mOrderStatus = (TextView) view
					.findViewById(R.id.orderStatus);
			holder.mBtnPay = (Button) view.findViewById(R.id.pay);

			// The listener is attached once per inflated row and reads the bean from the tag at
			// click time. The tag is refreshed on each bind, so a recycled row acts on its current
			// item.
			holder.mBtnPay.setTag(data);
			holder.mBtnPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderBean data = (OrderBean) v.getTag();

					// Send status "0" leads to payment; any other value takes the confirm-receipt
					// call.
					if (data.getSendStatus().equals("0")) {
						// 跳支付宝
						String url = NetworkConstant.sPortServe()
								+ "Alipay_Send" + "?str=" + data.getOrdernum();
						AppShareData.contentSign = TypeConstant.TXT;
						// The payment URL carries the order number as its str parameter and is
						// passed with the Alipay title through the ExtraWebUrl and ExtraTitle
						// extras.
						Intent intent = new Intent(mContext, WebViewShow.class);
						intent.putExtra("ExtraWebUrl", url);
						intent.putExtra("ExtraTitle", "支付宝");
						mContext.startActivity(intent);
					} else {
						// 调接口
						new AsyncTask<String, Void, Integer>() {
							@SuppressLint("NewApi")
							protected Integer doInBackground(String... params) {
								// The status stays -1 unless the body is exactly "1". A null body,
								// an empty body, "[]", any other text or an AppException all count
								// as failure.
								int status = -1;
								String httpUrl = ServersPort.getInstance()
										.Order_Status(params[0]);
								String JSONString = null;
								try {
									JSONString = Protocol
											.getInstance(mContext).getJsonData(
													httpUrl);
									if (JSONString != null) {
										if (JSONString.isEmpty()
												|| JSONString.equals("[]")) {
										} else {
											if (JSONString.equals("1")) {
												status = 1;
											}
										}
									}
								} catch (AppException e) {
									e.printStackTrace();
								}
								return status;
							}

							@Override
							protected void onPostExecute(Integer data) {
								// Runs on the UI thread, so the toast can be shown directly. The
								// toasts report that receipt confirmation succeeded or failed.
								if (data == 1) {
									mToastShow.show("确认收货成功");
								} else {
									mToastShow.show("确认收货失败");
								}
							}
						}.execute(data.getId());
					}
				}

			});

			holder.mNum = (TextView) view.findViewById(R.id.num);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 绑定数据
		holder.mPayStatus.setText(data.getPayStatusString());
		holder.mOrderStatus.setText(data.getSendStatusString());

		// When hidden, the button keeps its old tag, but a GONE view cannot be clicked.
		if (data.isPayBtnVisible()) {
			holder.mBtnPay.setVisibility(View.VISIBLE);
			holder.mBtnPay.setText(data.getPayBtnString());
			holder.mBtnPay.setTag(data);
		} else {
			holder.mBtnPay.setVisibility(View.GONE);
		}

		holder.mTitle.setText(data.getTitle());
		holder.mOrderNum.setText(data.getOrdernum());
		// "￥" is prefixed to the raw price string.
		holder.mPrice.setText("￥" + data.getPrice());
		holder.mTime.setText(data.getRegtime());
		holder.mNum.setText(data.getNum());

		// Unlike the pay button, the cancel button is looked up and given a new listener on every
		// bind, recycled rows included.
		holder.mOrder_cancel = (Button) view.findViewById(R.id.order_cancel);
		holder.mOrder_cancel.setTag(data);
		holder.mOrder_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean is captured final so the dialog callback can still use it after this
				// click returns.
				final OrderBean data = (OrderBean) v.getTag();
				AlertDialog.Builder b = new AlertDialog.Builder(mContext)
						.setTitle("取消订单").setMessage("是否取消当前订单？");

				b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The dialog closes before the request starts; the result is reported only
						// by toast.
						dialog.cancel();
						new AsyncTask<String, Void, Integer>() {
							@SuppressLint("NewApi")
							protected Integer doInBackground(String... params) {
								Integer status = -1;
								String httpUrl = ServersPort.getInstance()
										.Order_Cancel(params[0]);
								String JSONString = null;
								try {
									JSONString = Protocol
											.getInstance(mContext).getJsonData(
													httpUrl);
									// Only a body of exactly "1" sets status 1; null, empty, other
									// text or an exception leave -1.
									if (JSONString != null) {
										if (JSONString.isEmpty()) {
											status = -1;
										} else {
											if (JSONString.equals("1")) {
												if (JSONString.equals("[]")) {
													status = -1;
												} else {
													status = 1;
												}
											}
										}
									}
								} catch (AppException e) {
									status = -1;
									e.printStackTrace();
								}
								return status;
							}

							protected void onPostExecute(Integer result) {
								if (result == 1) {
									mToastShow.show("删除成功");
									// On success, a broadcast with this action lets any registered
									// receiver reload the order list. On failure, a toast asks the
									// user to check the network connection.
									mContext.sendBroadcast(new Intent(
											"notifyOrderDataList"));
								} else {
									mToastShow.show("请检查网络是否连接");
								}
							}
						}.execute(data.getId());
					}
				});

				// The neutral button only closes the dialog.
				b.setNeutralButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
			}
		});
		return view;
	}

	/**
	 * Holds one request for Async: the URL to fetch, a result type and a task code that picks the
	 * toast messages.
	 */
	class Params {
		String url;
		AsyncResult.ResultType type;
		int task;
	}

	/**
	 * Fetches Params.url in the background with the same "1"-only success rule as the button
	 * tasks. mParams is assigned in doInBackground and read in onPostExecute, which AsyncTask runs
	 * afterwards on the UI thread.
	 */
	class Async extends AsyncTask<Params, Void, Integer> {
		Params mParams;

		@SuppressLint("NewApi")
		@Override
		protected Integer doInBackground(Params... params) {
			mParams = params[0];
			Integer status = -1;
			String JSONString = null;
			try {
				JSONString = Protocol.getInstance(mContext).getJsonData(
						mParams.url);
				if (JSONString != null) {
					if (JSONString.isEmpty() || JSONString.equals("[]")) {
						status = -1;
					} else {
						if (JSONString.equals("1"))
							status = 1;
					}
				}
			} catch (AppException e) {
				status = -1;
				if (mParams.task == 1) {
				} else {
				}
				e.printStackTrace();
			}
			return status;

		}

		@Override
		protected void onPostExecute(Integer data) {
			ToastShow show = ToastShow.getInstance(mContext);
			// Task code 1 uses the delete success or error strings; any other code reports that
			// changing the purchase quantity succeeded or failed.
			if (mParams.task == 1) {
				if (data == 1) {
					show.show(R.string.deleteSuccess);
				} else {
					show.show(R.string.delete_error);
				}
			} else {
				if (data == 1) {
					show.show("购买数量修改成功");
				} else {
					show.show("购买数量修改失败");
				}
			}
		}
	}
}
