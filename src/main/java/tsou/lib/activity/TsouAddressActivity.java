/*
 * Form for a new delivery address. The four fields are checked for blanks and sent through
 * PostTask to Address_Add.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/** 新地址: adds a delivery address for the logged-in user */
public class TsouAddressActivity extends TsouProtocolActivity implements View.OnClickListener {

	private EditText[] mEdits;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_address);
		// The array order (name, phone, postcode, address) is the argument order passed to
		// Address_Add.
		mEdits = new EditText[] { (EditText) findViewById(R.id.edit_realname), (EditText) findViewById(R.id.edit_tel),
				(EditText) findViewById(R.id.edit_postcode), (EditText) findViewById(R.id.edit_address) };
		mMainRightView.setText(R.string.save);
		mMainRightView.setVisibility(View.VISIBLE);
		mMainRightView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Nothing is sent while any of the four fields is empty.
		String[] t = PostTask.texts(mEdits);
		if (t != null) {
			new PostTask(this, getString(R.string.save_ok), getString(R.string.save_failed))
					.execute(mServersPort.Address_Add(t[0], t[1], t[2], t[3]));
		}
	}
}
