package tsou.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;

import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ToastShow;
import tsou.lib.util.Utils;

/** Shared by the edit screens: GETs one server path off the main thread; "1" closes the screen with RESULT_OK. */
class PostTask extends AsyncTask<String, Void, String> {

	private final Activity mActivity;
	private final String mOk, mFail;

	PostTask(Activity activity, String ok, String fail) {
		mActivity = activity;
		mOk = ok;
		mFail = fail;
		// The dialog opens when this task is built and closes only in onPostExecute, so build it
		// right before execute.
		Utils.onCreateDialog(activity);
	}

	/** The trimmed texts, or null after putting the hint as error on the first empty field. */
	static String[] texts(EditText... fields) {
		String[] texts = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			// Stops at the first empty field after trimming; later fields are not checked.
			texts[i] = fields[i].getText().toString().trim();
			if (texts[i].length() == 0) {
				fields[i].requestFocus();
				fields[i].setError(fields[i].getHint());
				return null;
			}
		}
		return texts;
	}

	/** Logged out: opens LoadOrRegister (back here after login) and answers false. */
	static boolean loggedIn(TsouProtocolActivity activity) {
		if (activity.isUserLogin()) {
			return true;
		}
		// TASK_FINISH returns here after login; the post still needs a second tap.
		activity.startActivity(new Intent(activity, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_FINISH)
				.putExtra("ExtraHasBack", true));
		return false;
	}

	@Override
	protected String doInBackground(String... path) {
		try {
			// Any failure gives null, which ends in the failure toast.
			return Protocol.getInstance(mActivity).getJsonData(path[0]);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Utils.onfinishDialog();
		// Only the exact reply "1" counts as success.
		if ("1".equals(result)) {
			ToastShow.getInstance(mActivity).show(mOk);
			mActivity.setResult(Activity.RESULT_OK);
			mActivity.finish();
		} else {
			ToastShow.getInstance(mActivity).show(mFail);
		}
	}
}
