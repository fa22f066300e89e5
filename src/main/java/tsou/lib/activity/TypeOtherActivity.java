/*
 * Shows the channels chosen by TsouConfig.APP_OTHER_POS, or every channel in
 * AppShareData.channelList when that is null. A single channel goes straight to its TsouListView.
 * Several channels produce a plain ListView of them. The lifecycle methods check for null because
 * mListView is created only in the single-channel case.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.adapter.HomeListAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.lib.view.TsouListView;

/**
 * APP_OTHER_POS位置的频道；只有一个时直接显示该频道的列表
 */
public class TypeOtherActivity extends TsouProtocolActivity {
	private TsouListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<ChannelBean> channels = new ArrayList<ChannelBean>();
		if (TsouConfig.APP_OTHER_POS == null) {
			channels.addAll(AppShareData.channelList);
		} else {
			for (int pos : TsouConfig.APP_OTHER_POS) {
				// Each configured position must be a valid index into the shared channel list.
				channels.add(AppShareData.channelList.get(pos));
			}
		}
		// Example: with APP_OTHER_POS = {3}, channel 3's own list is shown directly and no channel
		// list appears.
		if (channels.size() == 1) {
			ChannelBean bean = channels.get(0);
			Intent intent = new Skip(this).getListIntent(bean.getType(), bean.getTypeid(), bean.getId(), bean.getTitle());
			mListView = new TsouListView(this, intent);
			setContentView(mListView.getView());
			mListView.setMainRightView(mMainRightView);
			return;
		}
		// HomeListAdapter's rows open their channel's list themselves
		HomeListAdapter adapter = new HomeListAdapter(this);
		adapter.refresh(channels);
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		setContentView(listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mListView is null when several channels are listed.
		if (mListView != null) {
			mListView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mListView != null) {
			mListView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mListView != null) {
			mListView.onDestroy();
		}
	}
}
