/*
 * Home page header: inflates its layout, handles no attached data, and reports login state from
 * the shared user id.
 */
package tsou.view;

import android.content.Context;

import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.view.BaseView;
import tsou.zhihuiguiyang.activity.R;

/**
 * home页头部
 */
public class MainHomeTitleView extends BaseView {

	public MainHomeTitleView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.main_home_title, null);

	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result)
			throws Exception {

	}

	/**
	 * 是否已经登录
	 */
	public boolean isUserLogin() {
		// An empty userId means not logged in; a null userId would throw NullPointerException.
		return !AppShareData.userId.equals("");
	}
}
