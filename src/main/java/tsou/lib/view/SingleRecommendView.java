/*
 * A LineView row with at most one channel.
 */
package tsou.lib.view;

import android.content.Context;

import java.util.List;

import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;

/**
 * 单个推荐频道(SINGLE_RECOMMEND_POS)
 */
public class SingleRecommendView extends LineView {

	public SingleRecommendView(Context context) {
		super(context);
	}

	@Override
	protected List<ChannelBean> getChannels() {
		// Only the first configured position is used, and an out-of-range position gives an empty
		// row.
		return channelsAt(TsouConfig.SINGLE_RECOMMEND_POS, 1);
	}
}
