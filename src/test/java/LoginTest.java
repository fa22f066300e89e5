/*
 * Exercises login and registration on LoadOrRegister, the tabs that change after login, and the
 * personal centre's comment and collection lists, through Robolectric against the server AppTest
 * uses. The Tabs shadow makes clearAllTabs also empty the tab specs Robolectric records, so tests
 * can read the current tab again after the tab host rebuilds its tabs. set, err, login, rows and
 * tab type text, read a field's error, submit the login form, count data rows and read the current
 * tab's content intent. Tests write the static AppShareData user fields, and the one that swaps
 * TsouConfig.TAB_BOTTOM_TYPE restores it in finally.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import tsou.lib.R;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainCollectionActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.BottomType;
import tsou.view.MainHomeTitleView;

/**
 * Registers the TabHost shadow for every test in the class.
 */
@Config(shadows = LoginTest.Tabs.class)
public class LoginTest extends AppTest {

	/** Robolectric's TabHost keeps its own tab list, which the real clearAllTabs (TabManager) leaves as it was */
	@Implements(TabHost.class)
	public static class Tabs extends ShadowTabHost {
		/**
		 * Removes the real child views, then clears ShadowTabHost's private tabSpecs list by
		 * reflection; getDeclaredField throws NoSuchFieldException if that field is absent.
		 */
		@Implementation
		protected void clearAllTabs() throws Exception {
			((TabHost) realView).removeAllViews();
			Field f = ShadowTabHost.class.getDeclaredField("tabSpecs");
			f.setAccessible(true);
			((List<?>) f.get(this)).clear();
		}
	}

	static void set(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String err(Activity a, int id) {
		CharSequence e = ((EditText) a.findViewById(id)).getError();
		// getError is null when no error is set; the text is turned into a String so assertEquals
		// can compare it.
		return e == null ? null : e.toString();
	}

	static void login(Activity a, String name, String pw) {
		set(a, R.id.load_userName_edit, name);
		set(a, R.id.load_userPw_edit, pw);
		a.findViewById(R.id.userload_login).performClick();
	}

	static int rows(ListView lv) {
		// Header and footer views are subtracted so only data rows are counted.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static Intent tab(TabHost host) {
		// Reads the intent the current tab spec was built with.
		return shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
	}

	@Test
	public void loginWithWrongPasswordFirst() {
		// With TASK_FINISH the screen finishes after a successful login, which is what the later
		// isFinishing wait relies on.
		LoadOrRegister l = start(LoadOrRegister.class, new Intent().putExtra("Extra", LoadOrRegister.TASK_FINISH));
		login(l, "test", "bad");
		waitFor(() -> err(l, R.id.load_userPw_edit) != null);
		assertEquals("密码错误", err(l, R.id.load_userPw_edit));
		// Offline, a correct login only gives the network-failure toast and leaves the user logged
		// out.
		offline(() -> {
			login(l, "test", "123456");
			waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertFalse(new MainHomeTitleView(l).isUserLogin());
		login(l, "test", "123456");
		waitFor(l::isFinishing);
		assertEquals("1", AppShareData.userId);
		assertEquals("test", AppShareData.userName);
		assertTrue(new MainHomeTitleView(l).isUserLogin());
		// With the save box left as it was, a new login screen is filled with both name and
		// password.
		LoadOrRegister next = start(LoadOrRegister.class, new Intent());
		assertEquals("test", text(next, R.id.load_userName_edit));
		assertEquals("123456", text(next, R.id.load_userPw_edit));
	}

	@Test
	public void registerChineseNameWithOneEmptyFieldFirst() {
		LoadOrRegister l = start(LoadOrRegister.class, new Intent());
		// The right title button swaps the form to registration.
		l.findViewById(R.id.main_right_btn).performClick();
		assertEquals("注册", text(l, R.id.main_title));
		set(l, R.id.register_userName_edit, "黔灵山人");
		set(l, R.id.register_userEmail_edit, "neo@example.com");
		set(l, R.id.register_pw_edit, "pw1");
		l.findViewById(R.id.register_btn).performClick();
		// Only the repeat-password field is empty, so the error lands there.
		assertEquals("请再次输入密码", err(l, R.id.register_pwAgain_edit));
		set(l, R.id.register_pwAgain_edit, "pw1");
		l.findViewById(R.id.register_btn).performClick();
		waitFor(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After registering, the form returns to login with the new name filled in; logging in
		// then stores that Chinese name unchanged.
		assertEquals("登录", text(l, R.id.main_title));
		assertEquals("黔灵山人", text(l, R.id.load_userName_edit));
		l.findViewById(R.id.userload_login).performClick();
		waitFor(() -> !AppShareData.userId.isEmpty());
		assertEquals("黔灵山人", AppShareData.userName);
	}

	@Test
	public void personalTabHoldsCentreAfterLogin() {
		TabHost host = start(MainTabhostActivity.class, new Intent()).getTabHost();
		// Tab 2 shows the login screen while logged out; after login its content becomes the
		// personal centre and the tab stays selected.
		host.setCurrentTab(2);
		login(start(LoadOrRegister.class, tab(host)), "test", "123456");
		waitFor(() -> tab(host).getComponent().getClassName().equals(PersonalCenterActivity.class.getName()));
		assertEquals(2, host.getCurrentTab());
	}

	@Test
	public void commentTabHoldsMyCommentsAfterLogin() {
		BottomType[] tabs = TsouConfig.TAB_BOTTOM_TYPE;
		// Only two bottom tabs here, so index 1 is the comment tab; the old array is put back in
		// finally for later tests.
		TsouConfig.TAB_BOTTOM_TYPE = new BottomType[] { BottomType.HOME, BottomType.COMMENT };
		try {
			TabHost host = start(MainTabhostActivity.class, new Intent()).getTabHost();
			host.setCurrentTab(1);
			login(start(LoadOrRegister.class, tab(host)), "test", "123456");
			waitFor(() -> tab(host).getComponent().getClassName().equals(TsouListActivity.class.getName()));
			assertEquals("comment", tab(host).getStringExtra("ExtraType"));
			// Type id "0" is what the comment tab's list is opened with after login.
			assertEquals("0", tab(host).getStringExtra("ExtraTypeID"));
		} finally {
			TsouConfig.TAB_BOTTOM_TYPE = tabs;
		}
	}

	@Test
	public void deleteMyComment() {
		// User 2 has exactly one comment on the server.
		AppShareData.userId = "2";
		PersonalCenterActivity pc = start(PersonalCenterActivity.class, new Intent());
		pc.findViewById(R.id.pc_comment).performClick();
		TsouListActivity list = start(TsouListActivity.class, next(pc));
		ListView lv = list.findViewById(R.id.xListView);
		waitFor(() -> lv.getAdapter() != null && rows(lv) == 1);
		int p = lv.getHeaderViewsCount();
		// The header count turns data row 0 into its list position.
		shadowOf(lv).performItemClick(p);
		assertEquals("1001", next(list).getStringExtra("ExtraID"));
		// A long click asks to delete; the dialog's positive button deletes, and the list then
		// shows the no-data text.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, p, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(list, R.id.listHelpText).equals("暂无数据"));
		assertEquals(0, rows(lv));
	}

	@Test
	public void myCollectionAfterCollecting() {
		AppShareData.userId = "1";
		TsouDetailsActivity d = start(TsouDetailsActivity.class,
				new Intent().putExtra("ExtraID", "1002").putExtra("ExtraType", "news"));
		// Collecting news 1002 as user 1 makes it the only row of that user's collection.
		d.findViewById(R.id.content_collection).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		PersonalCenterActivity pc = start(PersonalCenterActivity.class, new Intent());
		pc.findViewById(R.id.pc_collection).performClick();
		MainCollectionActivity c = start(MainCollectionActivity.class, next(pc));
		ListView lv = c.findViewById(R.id.xListView);
		waitFor(() -> rows(lv) == 1);
		shadowOf(lv).performItemClick(lv.getHeaderViewsCount());
		assertEquals("1002", next(c).getStringExtra("ExtraID"));
	}

	@Test
	public void loginAnswers() {
		LoadOrRegister l = start(LoadOrRegister.class, new Intent());
		// Empty name or password is reported on the field before any request is made.
		login(l, "", "x");
		assertEquals("用户名不能为空", err(l, R.id.load_userName_edit));
		login(l, "test", "");
		assertEquals("密码不能为空", err(l, R.id.load_userPw_edit));
		login(l, "nobody", "x");
		waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The password with extra query-like text is answered as wrong, and no user id is set.
		login(l, "test", "123456&x=1");
		waitFor(() -> "密码错误".equals(err(l, R.id.load_userPw_edit)));
		assertTrue(AppShareData.userId.isEmpty());
		((CheckBox) l.findViewById(R.id.auto_save_password)).setChecked(false);
		login(l, "test", "123456");
		waitFor(() -> !AppShareData.userId.isEmpty());
		LoadOrRegister next = start(LoadOrRegister.class, new Intent());
		assertEquals("test", text(next, R.id.load_userName_edit));
		assertEquals("", text(next, R.id.load_userPw_edit));
	}

	@Test
	public void registerChecks() {
		LoadOrRegister l = start(LoadOrRegister.class, new Intent());
		int[] ids = { R.id.register_userName_edit, R.id.register_userEmail_edit, R.id.register_pw_edit,
				R.id.register_pwAgain_edit };
		String[] errs = { "用户名不能为空", "邮箱不能为空", "密码不能为空", "两次输入的密码不一致" };
		String[] vals = { "test", "t@example.com", "pw1", "pw1" };
		// Each click reports the first empty field in order, then the loop fills it; on the last
		// pass the repeat field holds "pw2" so the error is the mismatch, then it becomes "pw1".
		for (int i = 0; i < 4; i++) {
			if (i == 3) {
				set(l, ids[3], "pw2");
			}
			l.findViewById(R.id.register_btn).performClick();
			assertEquals(errs[i], err(l, ids[i]));
			set(l, ids[i], vals[i]);
		}
		l.findViewById(R.id.register_btn).performClick();
		// Name "test" already exists.
		waitFor(() -> "该用户已存在！！".equals(ShadowToast.getTextOfLatestToast()));
		offline(() -> {
			l.findViewById(R.id.register_btn).performClick();
			waitFor(() -> "注册失败！".equals(ShadowToast.getTextOfLatestToast()));
		});
		set(l, ids[0], "test&1");
		l.findViewById(R.id.register_btn).performClick();
		waitFor(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
