/*
 * Form screen that sends a title, body and phone number through PostTask to Needs_Add for the
 * channel in ExtraChid. The category comes from ExtraTypeID when TsouConfig.NEEDS_SEPARATE is set,
 * otherwise from the radio button the user picked. Submission is triggered from the title bar's
 * right button.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TsouConfig;

/** 发布供求: posts a need; its category is the list's type id when needs are separated, else 供应/求购 */
public class EditNeedsFbActivity extends TsouProtocolActivity implements View.OnClickListener {

	private EditText mTitleEdit, mContentEdit, mTelEdit;
	private RadioGroup mTypeGroup;
	private String mTypeID, mChid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_needs);
		mTypeID = getIntent().getStringExtra("ExtraTypeID");
		mChid = getIntent().getStringExtra("ExtraChid");
		mTitleEdit = (EditText) findViewById(R.id.edit_title);
		mContentEdit = (EditText) findViewById(R.id.edit_content);
		mTelEdit = (EditText) findViewById(R.id.edit_tel);
		mTypeGroup = (RadioGroup) findViewById(R.id.needs_type);
		// The radio group only matters when the category is not fixed by the intent, so it is
		// hidden otherwise.
		mTypeGroup.setVisibility(TsouConfig.NEEDS_SEPARATE ? View.GONE : View.VISIBLE);
		mMainRightView.setText(R.string.publish);
		mMainRightView.setVisibility(View.VISIBLE);
		mMainRightView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String[] t = PostTask.texts(mTitleEdit, mContentEdit, mTelEdit);
		if (t == null || !PostTask.loggedIn(this)) {
			return;
		}
		// When the category is not fixed, it is the checked radio button's tag converted to a
		// string.
		String type = TsouConfig.NEEDS_SEPARATE ? mTypeID
				: findViewById(mTypeGroup.getCheckedRadioButtonId()).getTag().toString();
		new PostTask(this, getString(R.string.publish_ok), getString(R.string.publish_failed))
				.execute(mServersPort.Needs_Add(mChid, type, t[0], t[1], t[2]));
	}
}
