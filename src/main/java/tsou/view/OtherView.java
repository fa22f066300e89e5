/*
 * Home page second module. It shows five image views, fixed to entries 4 to 8 of the shared
 * channel list. Each view gets its channel's logo, holds that channel as its tag and uses this
 * view as its click listener. Nothing changes when data is attached.
 */
package tsou.view;

import android.content.Context;

import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.view.BaseView;
import tsou.widget.XImageView;
import tsou.zhihuiguiyang.activity.R;

/**
 * 首页第二模块
 *
 */
public class OtherView extends BaseView {

	private XImageView v1;
	private XImageView v2;
	private XImageView v3;
	private XImageView v4;
	private XImageView v5;

	public OtherView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.other_layout, null);
		v1 = (XImageView) findViewById(R.id.iv1);
		v2 = (XImageView) findViewById(R.id.iv2);
		v3 = (XImageView) findViewById(R.id.iv3);
		v4 = (XImageView) findViewById(R.id.iv4);
		v5 = (XImageView) findViewById(R.id.iv5);
		// The list must already hold at least nine channels when the view is built; otherwise get
		// throws IndexOutOfBoundsException. For example, v1 takes entry 4 and v5 takes entry 8.
		v1.setImageURL2(AppShareData.channelList.get(4).getLogo(), true);
		v2.setImageURL2(AppShareData.channelList.get(5).getLogo(), true);
		v3.setImageURL2(AppShareData.channelList.get(6).getLogo(), true);
		v4.setImageURL2(AppShareData.channelList.get(7).getLogo(), true);
		v5.setImageURL2(AppShareData.channelList.get(8).getLogo(), true);
		
		// The channel object is stored on each view, so a click handler can tell which channel was
		// tapped.
		v1.setTag(AppShareData.channelList.get(4));
		v2.setTag(AppShareData.channelList.get(5));
		v3.setTag(AppShareData.channelList.get(6));
		v4.setTag(AppShareData.channelList.get(7));
		v5.setTag(AppShareData.channelList.get(8));
		
		v1.setOnClickListener(this);
		v2.setOnClickListener(this);
		v3.setOnClickListener(this);
		v4.setOnClickListener(this);
		v5.setOnClickListener(this);
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result)
			throws Exception {

	}

}
