/*
 * Builds a horizontal row of channel images from the shared channel list, and opens a channel
 * through BaseView.onClick. Subclasses change only getChannels. subChannels and channelsAt pick
 * channels and skip out-of-range indices.
 */
package tsou.lib.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.widget.XImageView;

/**
 * 首页一行频道图标(LINE_DATA_START..LINE_DATA_END)，点击进入频道
 */
public class LineView extends BaseView {

	public LineView(Context context) {
		super(context);
	}

	/** 要显示的频道 */
	protected List<ChannelBean> getChannels() {
		return subChannels(TsouConfig.LINE_DATA_START, TsouConfig.LINE_DATA_END);
	}

	@Override
	protected void initView() {
		List<ChannelBean> channels = getChannels();
		LinearLayout layout = new LinearLayout(mContext);
		// Dividing by at least 3 keeps short rows from growing too tall. On a 480 px screen, 4
		// channels give 120 px and 2 channels give 160 px.
		int height = StaticConstant.sWidth / Math.max(channels.size(), 3);
		for (ChannelBean bean : channels) {
			XImageView image = new XImageView(mContext);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setPadding(2, 2, 2, 2);
			image.setImageURL(bean.getLogo());
			// onClick reads this tag to open the channel.
			image.setTag(bean);
			image.setOnClickListener(this);
			// Zero width with weight 1 gives each image an equal share of the row.
			layout.addView(image, new LinearLayout.LayoutParams(0, height, 1));
		}
		mContainer = layout;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
	}

	/** 频道[start, end)，end为-1表示到最后 */
	public static List<ChannelBean> subChannels(int start, int end) {
		List<ChannelBean> list = AppShareData.channelList;
		// With 10 channels, (2, -1) gives [2, 10), and (12, 15) clamps both ends to 10, giving an
		// empty list.
		int to = end < 0 ? list.size() : Math.min(end, list.size());
		// A copy, so callers cannot change the shared list through it.
		return new ArrayList<ChannelBean>(list.subList(Math.min(start, to), to));
	}

	/** 指定位置的频道 */
	protected static List<ChannelBean> channelsAt(int[] pos, int max) {
		List<ChannelBean> result = new ArrayList<ChannelBean>();
		// max counts positions examined, so positions skipped as out of range still use up the
		// limit.
		for (int i = 0; i < pos.length && i < max; i++) {
			if (pos[i] < AppShareData.channelList.size()) {
				result.add(AppShareData.channelList.get(pos[i]));
			}
		}
		return result;
	}
}
