/*
 * Runs common server requests off the UI thread. Each public method builds a URL and a Task, which
 * fetches JSON through Protocol, sorts the answer into an AsyncResult and, back on the UI thread,
 * hands it to the listener or shows a toast. List requests parse with Gson into the given list
 * type; the others parse the answer as one integer. The onDone hook runs before the listener,
 * which taskInitAD uses to fill the ad bar.
 */
package tsou.lib.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;
import tsou.widget.ADLayout;

/**
 * 常用的后台请求。应答: null/"" FAILED, "[]" EMPTY, 异常 ERROR, 其余 SUCCESS;
 * 监听为空时由任务自己提示结果。
 */
public class CommonAsyncTask {
	/**
	 * Built once and reused by every channel request.
	 */
	private static final Type CHANNEL_LIST = new TypeToken<ArrayList<ChannelBean>>() {}.getType();
	private Context mContext;
	private ToastShow mToastShow;
	private ServersPort mServersPort = ServersPort.getInstance();

	public CommonAsyncTask(Context context) {
		mContext = context;
		mToastShow = ToastShow.getInstance(context);
	}

	/** 某栏目的一页数据；menu 或空类型取子频道 */
	public void taskGetList(String chid, String type, String typeid, String extra, int page,
			Async.TaskStatusListener<AsyncResult<TsouBean>> listener) {
		// Sub-channels come from Channel_List; for page 2 the path is null, which doInBackground
		// turns into "[]", so the result is EMPTY and no request is made.
		if (HelpClass.isEmpty(type) || TypeConstant.MENU.equals(type)) {
			// channels come in one answer: no page after the first
			new Task<TsouBean>(page > 1 ? null : mServersPort.Channel_List(chid), CHANNEL_LIST, listener).execute();
		} else {
			// Other types use the paged List URL, and TypeConstant picks the bean list type from
			// type and extra.
			new Task<TsouBean>(mServersPort.List(chid, type, typeid, extra, page),
					TypeConstant.getListType(type, extra), listener).execute();
		}
	}

	/** 取广告，有广告时填入并显示 ADLayout */
	public void taskInitAD(final ADLayout adLayout, String chid, Async.TaskStatusListener<AsyncResult<ADBean>> listener) {
		new Task<ADBean>(mServersPort.Ad_List(chid), new TypeToken<ArrayList<ADBean>>() {}.getType(), listener) {
			@Override
			void onDone(AsyncResult<ADBean> result) {
				// On EMPTY, FAILED, ERROR or an empty list the ad layout keeps its current
				// visibility.
				if (result.type == AsyncResult.ResultType.SUCCESS && result.list != null && result.list.size() > 0) {
					adLayout.setData(result.list);
					adLayout.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}

	public void taskInitChannel(String path, Async.TaskStatusListener<AsyncResult<ChannelBean>> listener) {
		new Task<ChannelBean>(path, CHANNEL_LIST, listener).execute();
	}

	/** 发表评论(图片不随 GET 上传) */
	public void taskSendReport(String id, String type, String title, String content, Bitmap bitmap,
			Async.TaskStatusListener<AsyncResult<Integer>> listener) {
		// Each value is passed through Uri.encode so spaces, & or Chinese text cannot break the
		// query; without a login uid is empty.
		String path = NetworkConstant.NewsDis_Add + "uid=" + Uri.encode(AppShareData.userId) + "&id=" + Uri.encode(id)
				+ "&type=" + Uri.encode(type) + "&title=" + Uri.encode(title) + "&content=" + Uri.encode(content);
		new Task<Integer>(path, listener, "评论成功", "评论失败", null).execute();
	}

	public void taskGetAllCommentCount(String type, String id, Async.TaskStatusListener<AsyncResult<Integer>> listener) {
		Task<Integer> task = new Task<Integer>(mServersPort.Comment_Count(type, id), listener, null, null, null);
		// Set before execute so a count other than 1 is not marked FAILED, e.g. "5" stays SUCCESS
		// with t = 5; with no toast texts and no listener nothing is shown.
		task.mCount = true;
		task.execute();
	}

	public void taskCollection(String type, String id, Async.TaskStatusListener<AsyncResult<Integer>> listener) {
		// The only task with a third text: an answer of -1 shows 已经收藏过了 instead of the failure
		// toast.
		new Task<Integer>(mServersPort.Collection_Add(type, id), listener, "收藏成功", "收藏失败", "已经收藏过了").execute();
	}

	public void taskAddToShoppingCart(String isGroup, String id, Async.TaskStatusListener<AsyncResult<Integer>> listener) {
		new Task<Integer>(mServersPort.Shopping_Add(isGroup, id), listener, "加入购物车成功", "加入购物车失败", null).execute();
	}

	public void taskShareAdd(String id, String type, String title, Async.TaskStatusListener<AsyncResult<Integer>> listener) {
		new Task<Integer>(mServersPort.Share_Add(type, id, title), listener, "分享成功", "分享失败", null).execute();
	}

	public void taskDeleteMyComment(String cmid, String id, Async.TaskStatusListener<AsyncResult<Integer>> listener) {
		new Task<Integer>(mServersPort.Comment_Del(cmid, id), listener, "删除成功", "删除失败", null).execute();
	}

	/**
	 * 列表应答按 mListType 解析到 list；数字应答(mListType 为 null)放在 t，
	 * 除计数外只有 1 算成功。
	 */
	private class Task<T> extends AsyncTask<Void, Void, AsyncResult<T>> {
		private String mPath;
		/**
		 * Null selects the integer branch of doInBackground.
		 */
		private Type mListType;
		private Async.TaskStatusListener<AsyncResult<T>> mListener;
		/** 成功、失败、已存在(-1) 的提示 */
		private String mOk, mFail, mAgain;
		/**
		 * Package-private and read in doInBackground, so it must be set before execute.
		 */
		boolean mCount;

		Task(String path, Type listType, Async.TaskStatusListener<AsyncResult<T>> listener) {
			mPath = path;
			mListType = listType;
			mListener = listener;
		}

		Task(String path, Async.TaskStatusListener<AsyncResult<T>> listener, String ok, String fail, String again) {
			// Passing a null list type is what makes these tasks parse one integer.
			this(path, null, listener);
			mOk = ok;
			mFail = fail;
			mAgain = again;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected AsyncResult<T> doInBackground(Void... params) {
			AsyncResult<T> result = new AsyncResult<T>();
			try {
				// A null path skips the network and behaves like an empty list answer.
				String json = mPath == null ? "[]" : Protocol.getInstance(mContext).getJsonData(mPath);
				if (json == null || json.isEmpty()) {
					result.type = AsyncResult.ResultType.FAILED;
				} else if (json.equals("[]")) {
					result.type = AsyncResult.ResultType.EMPTY;
				} else if (mListType != null) {
					// The type stays SUCCESS; malformed JSON throws and ends as ERROR.
					result.list = new Gson().fromJson(json, mListType);
				} else {
					// Non-numeric text throws NumberFormatException and ends as ERROR; the
					// unchecked cast relies on T being Integer for every caller of the numeric
					// constructor.
					Integer n = Integer.valueOf(json);
					result.t = (T) n;
					// E.g. "0" gives FAILED, and "-1" gives FAILED with t = -1, which lets
					// onPostExecute choose the already-exists text.
					if (!mCount && n != 1) {
						result.type = AsyncResult.ResultType.FAILED;
					}
				}
			} catch (Exception e) {
				// Any value set before the exception is kept, so t or list may still be null.
				result.type = AsyncResult.ResultType.ERROR;
			}
			return result;
		}

		@Override
		protected void onPostExecute(AsyncResult<T> result) {
			// Runs for every result, before the listener or toasts.
			onDone(result);
			// With a listener, no toast is shown at all; the listener must report the outcome
			// itself.
			if (mListener != null) {
				mListener.onResult(result.type, result, Async.LoadedFrom.NET);
			} else if (mOk != null) {
				if (result.type == AsyncResult.ResultType.SUCCESS) {
					mToastShow.show(mOk);
				} else if (mAgain != null && Integer.valueOf(-1).equals(result.t)) {
					mToastShow.show(mAgain);
				} else {
					mToastShow.show(mFail);
				}
			}
		}

		/**
		 * Empty by default; runs on the UI thread, and subclasses override it to act on the result
		 * first.
		 */
		void onDone(AsyncResult<T> result) {
		}
	}
}
