/*
 * Base screen that puts a title bar above whatever content a subclass sets and prepares shared
 * helpers. onCreate fills mContext and the toast, protocol, URL and task helpers, so subclasses
 * must call super.onCreate before using them. Each setContentView call builds a fresh vertical
 * root with a new bar and rebinds the title and button fields to that bar.
 */
package tsou.lib.base;

import android.app.ActivityGroup;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.common.CommonAsyncTask;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

/**
 * 带标题栏的页面：每次 setContentView 都在内容上方加 title_bar。
 * ExtraTitleBarAble 为 false 时隐藏标题栏，标题取自 ExtraTitle。
 */
public class TsouProtocolActivity extends ActivityGroup {
	protected Context mContext;
	protected Button mMainLeftView, mMainRightView;
	protected TextView mMainTitleView;
	protected ToastShow mToastShow;
	protected Protocol mProtocol;
	protected ServersPort mServersPort;
	protected CommonAsyncTask mCommonAsyncTask;
	protected int mDataPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mToastShow = ToastShow.getInstance(this);
		mProtocol = Protocol.getInstance(this);
		mServersPort = ServersPort.getInstance();
		mCommonAsyncTask = new CommonAsyncTask(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		LinearLayout root = initTitleBar();
		// Content is inflated into root, so it sits below the bar already added there.
		getLayoutInflater().inflate(layoutResID, root);
		super.setContentView(root);
	}

	@Override
	public void setContentView(View view) {
		LinearLayout root = initTitleBar();
		// The wrapped view takes the full width and the space under the bar.
		root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		super.setContentView(root);
	}

	private LinearLayout initTitleBar() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// attachToRoot false gives the bar root's layout params without attaching it, so the
		// explicit addView makes it the first child.
		View bar = getLayoutInflater().inflate(R.layout.title_bar, root, false);
		root.addView(bar);
		mMainLeftView = (Button) bar.findViewById(R.id.main_left_btn);
		mMainTitleView = (TextView) bar.findViewById(R.id.main_title);
		mMainRightView = (Button) bar.findViewById(R.id.main_right_btn);
		// The left button always closes this screen.
		mMainLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMainTitleView.setText(getIntent().getStringExtra("ExtraTitle"));
		// The default true keeps the bar; only an extra explicitly set to false hides it, and the
		// content then starts at the top.
		if (!getIntent().getBooleanExtra("ExtraTitleBarAble", true)) {
			bar.setVisibility(View.GONE);
		}
		return root;
	}

	public boolean isUserLogin() {
		return !HelpClass.isEmpty(AppShareData.userId);
	}
}
