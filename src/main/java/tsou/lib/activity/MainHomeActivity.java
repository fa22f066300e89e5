/*
 * Home tab. It first loads the top-level channel list ("0"), stores it in
 * AppShareData.channelList, and only on success builds the parts named in
 * TsouConfig.HOME_DEFINED_TYPE into one vertical layout. Each part is built by reflection from a
 * configured class or by a local builder, and a part whose construction fails is left out rather
 * than stopping the screen. The help text doubles as the loading notice and the retry button.
 */
package tsou.lib.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.HomeGridAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.HomePart;
import tsou.lib.util.ServersPort;
import tsou.lib.view.BaseView;
import tsou.lib.view.LineView;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;

/**
 * 首页：标题 + TsouConfig.HOME_DEFINED_TYPE 定义的各部分
 */
public class MainHomeActivity extends TsouProtocolActivity {
	private LinearLayout mPartsLayout;
	private TextView mHelpView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home);
		mPartsLayout = (LinearLayout) findViewById(R.id.home_parts);
		mHelpView = (TextView) findViewById(R.id.home_help);
		// Tapping the help text reruns the channel load. loadChannel turns clickability on only
		// after a failure.
		mHelpView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadChannel();
			}
		});
		// createView answers null on any construction failure, and the title is then left out.
		View title = createView(TsouConfig.VIEW_MAIN_TITLE);
		if (title != null) {
			((ViewGroup) findViewById(R.id.home_title)).addView(title);
		}
		loadChannel();
	}

	private void loadChannel() {
		mHelpView.setText(R.string.data_loading);
		// setOnClickListener made the view clickable, so clickability is turned off here to ignore
		// taps while a load is running.
		mHelpView.setClickable(false);
		mCommonAsyncTask.taskInitChannel(ServersPort.getInstance().Channel_List("0"),
				new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<ChannelBean> result, Async.LoadedFrom loadedFrom) {
				if (status == AsyncResult.ResultType.SUCCESS) {
					AppShareData.channelList = result.list;
					mHelpView.setVisibility(View.GONE);
					initParts();
				} else {
					mHelpView.setText(R.string.data_load_try);
					mHelpView.setClickable(true);
				}
			}
		});
	}

	private void initParts() {
		// Existing part views are cleared first, so calling this again rebuilds the parts instead
		// of stacking duplicates.
		mPartsLayout.removeAllViews();
		// The order of HOME_DEFINED_TYPE is the top-to-bottom order on screen; a part whose view
		// comes back null is skipped.
		for (HomePart part : TsouConfig.HOME_DEFINED_TYPE) {
			View view = null;
			switch (part) {
			case AD: view = initAD(); break;
			case GRID: view = initGrid(); break;
			case METRO: view = createView(TsouConfig.VIEW_OTHER); break;
			case LINE: view = createView(TsouConfig.VIEW_LINE); break;
			case SINGLE_RECOMMEND: view = createView(TsouConfig.VIEW_SINGLE_RECOMMEND); break;
			case MULTI_RECOMMEND: view = createView(TsouConfig.VIEW_MULTI_RECOMMEND); break;
			default: break;
			}
			if (view != null) {
				mPartsLayout.addView(view);
			}
		}
	}

	private View initAD() {
		final ADLayout adLayout;
		try {
			// The configured ADLayout subclass needs a public constructor taking a Context;
			// otherwise no ad part is shown.
			adLayout = TsouConfig.VIEW_AD_LAYOUT.getConstructor(Context.class).newInstance(this);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// The layout is returned at once and filled asynchronously. Scrolling, title and point
		// settings are applied only after a successful ad load.
		mCommonAsyncTask.taskInitAD(adLayout, "0", new Async.TaskStatusListener<AsyncResult<ADBean>>() {
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<ADBean> result, Async.LoadedFrom loadedFrom) {
				if (status == AsyncResult.ResultType.SUCCESS) {
					if (TsouConfig.AD_AUTO_SCROLL) {
						adLayout.openAutoScroll();
					}
					adLayout.getADTitleView().setVisibility(TsouConfig.AD_HAS_TITLE ? View.VISIBLE : View.GONE);
					View points = adLayout.getADPointLayout();
					points.setVisibility(TsouConfig.AD_HAS_POINTS ? View.VISIBLE : View.GONE);
					((FrameLayout.LayoutParams) points.getLayoutParams()).gravity = TsouConfig.AD_POINTS_POSITION;
					// Redraws so the new visibility and gravity settings are shown.
					adLayout.invalidate();
				}
			}
		});
		return adLayout;
	}

	private View initGrid() {
		// Only the channels from GRID_DATA_START to GRID_DATA_END feed the grid.
		List<ChannelBean> data = LineView.subChannels(TsouConfig.GRID_DATA_START, TsouConfig.GRID_DATA_END);
		MyGridView grid = new MyGridView(this);
		grid.setNumColumns(TsouConfig.GRID_COLUMN);
		grid.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		HomeGridAdapter adapter = new HomeGridAdapter(this, data);
		adapter.setPos(0);
		// calc receives the grid and the item count before the adapter is attached.
		adapter.calc(grid, data.size());
		grid.setAdapter(adapter);
		return grid;
	}

	/**
	 * Instantiates a BaseView subclass through its (Context) constructor and returns its view. Any
	 * reflection or constructor failure is logged and yields null.
	 */
	private View createView(Class<? extends BaseView> clazz) {
		try {
			return clazz.getConstructor(Context.class).newInstance(this).getView();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
