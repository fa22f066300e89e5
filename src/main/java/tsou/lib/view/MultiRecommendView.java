/*
 * A LineView row whose channels come from the configured positions, or from the head of the
 * channel list.
 */
package tsou.lib.view;

import android.content.Context;

import java.util.List;

import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;

/**
 * 多个推荐频道(MULTI_RECOMMEND_POS_ARRAY，最多MULTI_RECOMMEND_NUM个；未配置时取前几个)
 */
public class MultiRecommendView extends LineView {

	public MultiRecommendView(Context context) {
		super(context);
	}

	@Override
	protected List<ChannelBean> getChannels() {
		// Both branches cap the row at MULTI_RECOMMEND_NUM entries.
		if (TsouConfig.MULTI_RECOMMEND_POS_ARRAY == null) {
			return subChannels(0, TsouConfig.MULTI_RECOMMEND_NUM);
		}
		return channelsAt(TsouConfig.MULTI_RECOMMEND_POS_ARRAY, TsouConfig.MULTI_RECOMMEND_NUM);
	}
}
