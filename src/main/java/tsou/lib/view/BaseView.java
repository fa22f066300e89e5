/*
 * Subclasses build their layout in initView, take loaded data in onDataAttached, and forward
 * navigation to the host activity. The lifecycle methods are empty hooks. Clicks open the channel
 * stored in the clicked view's tag.
 */
package tsou.lib.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.CommonAsyncTask;
import tsou.lib.util.Skip;

/**
 * 可嵌入页面的视图：宿主通过 getView() 取得 mContainer(第一次时由 initView 建立)，
 * 并把生命周期转给它。mContext 是宿主 Activity。
 */
public abstract class BaseView implements View.OnClickListener {
	protected Context mContext;
	protected View mContainer;
	protected Button mMainRightView;
	protected CommonAsyncTask mCommonAsyncTask;

	public BaseView(Context context) {
		mContext = context;
		// Each view gets its own CommonAsyncTask, built with the host context.
		mCommonAsyncTask = new CommonAsyncTask(context);
	}

	/**
	 * Must assign mContainer, otherwise getView returns null and calls initView again on the next
	 * call.
	 */
	protected abstract void initView();

	protected abstract void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception;

	public View getView() {
		if (mContainer == null) {
			initView();
		}
		return mContainer;
	}

	public void setDataSource(AsyncResult<? extends TsouBean> result) {
		try {
			// A subclass exception is printed and swallowed, so a bad result does not reach the
			// caller.
			onDataAttached(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public View inflate(int resource, ViewGroup root) {
		// With a non-null root, the inflated layout is attached to root and root is returned.
		return LayoutInflater.from(mContext).inflate(resource, root);
	}

	public View findViewById(int id) {
		// Valid only after getView has built mContainer.
		return mContainer.findViewById(id);
	}

	public Context getContext() {
		return mContext;
	}

	public LocalActivityManager getLocalActivityManager() {
		// Requires the host to be an ActivityGroup, otherwise the cast throws ClassCastException.
		return ((ActivityGroup) mContext).getLocalActivityManager();
	}

	public void setIntent(Intent intent) {
	}

	public void setMainRightView(Button btn) {
		mMainRightView = btn;
	}

	public void startActivity(Intent intent) {
		((Activity) mContext).startActivity(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		((Activity) mContext).startActivityForResult(intent, requestCode);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** 回到页面时是否需要刷新 */
	protected boolean isNeedRefreshed() {
		return false;
	}

	/** 打开 tag 中频道的列表 */
	@Override
	public void onClick(View v) {
		// The tag must be a ChannelBean, as LineView sets it.
		new Skip(mContext).skipToListActivity((ChannelBean) v.getTag());
	}
}
