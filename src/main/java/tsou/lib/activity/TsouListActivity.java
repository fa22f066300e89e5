/*
 * Thin host for a TsouListView built from the launching intent. It hands each lifecycle call and
 * each activity result on to that view, after the activity's own handling.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;

import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.view.TsouListView;

/**
 * 列表界面，内容由TsouListView按intent生成
 */
public class TsouListActivity extends TsouProtocolActivity {
	private TsouListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListView = new TsouListView(this, getIntent());
		setContentView(mListView.getView());
		// Hands over the title bar's right button only after the content view is set; from then on
		// TsouListView controls it.
		mListView.setMainRightView(mMainRightView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mListView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mListView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mListView.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mListView.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mListView.onActivityResult(requestCode, resultCode, data);
	}
}
