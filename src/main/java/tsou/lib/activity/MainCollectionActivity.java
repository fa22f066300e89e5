/*
 * Paged list of collected items backed by MyShareListAdapter inside an XListView. Every load runs
 * in an AsyncTask that fetches Collection_List for the adapter's page index and parses it with
 * Gson. onPostExecute then picks one of three states: retry on failure, an empty notice when no
 * items come back, or appending the page. The isLoadData flag is shared by onResume, onLoadMore
 * and load, and it keeps two requests from running at once.
 */
package tsou.lib.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.MyShareListAdapter;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.ShareBean;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

/** 我的收藏: the logged-in user's collected items, 10 a page */
public class MainCollectionActivity extends TsouProtocolActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ViewSwitcher mViewSwitcher;
	private ProgressBar mProgressBar;
	private TextView mHelpView;
	private XListView mXListView;
	private MyShareListAdapter mAdapter;
	/**
	 * True from the start of load until onPostExecute runs. While it is set, onResume and
	 * onLoadMore start nothing.
	 */
	private boolean isLoadData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_collection);
		if (getIntent().getStringExtra("ExtraTitle") == null) {
			mMainTitleView.setText(R.string.my_collection);
		}
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mHelpView = (TextView) findViewById(R.id.listHelpText);
		mXListView = (XListView) findViewById(R.id.xListView);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(this);
		mAdapter = new MyShareListAdapter(this);
		mXListView.setAdapter(mAdapter);
	}

	/** reloads from page 1, so items collected meanwhile show up */
	@Override
	protected void onResume() {
		super.onResume();
		if (!isLoadData) {
			// The first load also happens here, because onCreate only wires up the views.
			onClick(mHelpView);
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoadData) {
			load();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object bean = parent.getItemAtPosition(position);
		if (bean instanceof ShareBean) {
			new Skip(this).skipToContentActivity(((ShareBean) bean).getType(), "", (ShareBean) bean);
		}
	}

	/** (re)load from the first page; also the retry tap on the help text */
	@Override
	public void onClick(View v) {
		// Child 0 is the progress/help panel. The list child is shown only after data arrives.
		mViewSwitcher.setDisplayedChild(0);
		// load takes its page index from the adapter, so the adapter is emptied before load is
		// called.
		mAdapter.clear();
		mHelpView.setText(R.string.data_loading);
		mProgressBar.setVisibility(View.VISIBLE);
		// The tap handler is removed while loading and put back only on failure, so taps on the
		// help text cannot start a second request.
		mHelpView.setOnClickListener(null);
		load();
	}

	private void load() {
		// Set before execute, on the main thread, so a pull-to-load-more arriving during the
		// request is ignored.
		isLoadData = true;
		new AsyncTask<Integer, Void, List<ShareBean>>() {
			@Override
			protected List<ShareBean> doInBackground(Integer... params) {
				try {
					// params[0] is the page index handed to execute.
					String json = mProtocol.getJsonData(mServersPort.Collection_List(params[0]));
					// An empty body returns null and is handled the same way as an exception:
					// retry text and a tappable help view.
					if (HelpClass.isEmpty(json)) {
						return null;
					}
					return new Gson().fromJson(json, new TypeToken<ArrayList<ShareBean>>() {
					}.getType());
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<ShareBean> list) {
				isLoadData = false;
				// null means the request or parsing failed. An empty list means the server had no
				// more items, so stopLoadMoreEnd is used instead of stopLoadMore.
				if (list == null) {
					mProgressBar.setVisibility(View.GONE);
					mHelpView.setText(R.string.data_load_try);
					mHelpView.setOnClickListener(MainCollectionActivity.this);
					mXListView.stopLoadMore();
				} else if (list.isEmpty()) {
					mProgressBar.setVisibility(View.GONE);
					mHelpView.setText(R.string.data_load_empty);
					mXListView.stopLoadMoreEnd();
				} else {
					// Switches to the list only on the first page that has data; calling showNext
					// again on later pages would move past the list.
					if (mViewSwitcher.getDisplayedChild() == 0) {
						mViewSwitcher.showNext();
					}
					mAdapter.refresh(list);
					mXListView.stopLoadMore();
				}
			}
		}.execute(mAdapter.getPageIndex());
	}
}
