/*
 * Form screen that sends a title and a body through PostTask to the Blog_Add path for the channel
 * in ExtraChid. The title bar's right button is the submit control. The heading is replaced only
 * when Extra equals TASK_BBSREPORT.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/** 发帖: posts a blog entry in channel ExtraChid */
public class EditBBSReport extends TsouProtocolActivity implements View.OnClickListener {

	public static final int TASK_BBSREPORT = 1;

	private EditText mTitleEdit, mContentEdit;
	private String mChid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_bbs_report);
		mChid = getIntent().getStringExtra("ExtraChid");
		if (getIntent().getIntExtra("Extra", 0) == TASK_BBSREPORT) {
			mMainTitleView.setText(R.string.bbs_report);
		}
		mTitleEdit = (EditText) findViewById(R.id.edit_title);
		mContentEdit = (EditText) findViewById(R.id.edit_content);
		mMainRightView.setText(R.string.publish);
		mMainRightView.setVisibility(View.VISIBLE);
		mMainRightView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// texts answers null and marks the first empty field; loggedIn opens the login screen when
		// needed. In either case nothing is sent.
		String[] t = PostTask.texts(mTitleEdit, mContentEdit);
		if (t == null || !PostTask.loggedIn(this)) {
			return;
		}
		new PostTask(this, getString(R.string.publish_ok), getString(R.string.publish_failed))
				.execute(mServersPort.Blog_Add(mChid, t[0], t[1]));
	}
}
