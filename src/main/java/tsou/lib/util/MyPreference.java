/*
 * Loads the saved user name and password from the private "user_info" preferences at construction.
 * Changes go through the public editor and are written only when saveToPref commits.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {
	public String userName, passWord;
	public SharedPreferences.Editor editor;

	public MyPreference(Context context) {
		SharedPreferences pref = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Null when nothing has been saved yet.
		userName = pref.getString("userName", null);
		passWord = pref.getString("passWord", null);
		editor = pref.edit();
	}

	public void saveToPref() {
		// A synchronous write. The userName and passWord fields are not reloaded afterwards.
		editor.commit();
	}
}
