/*
 * Posts a blog entry and a need through the edit screens opened from a home grid channel's list,
 * then checks the new item heads that list. openEdit keeps the list activity in the list field,
 * which adapter and returnAndSeeOnTop read later. fill types into up to three fields in title,
 * content, phone order, then presses the right title button to submit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Test;

import tsou.lib.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NeedsBean;
import tsou.widget.MyGridView;

public class PublishTest extends AppTest {

	private TsouListActivity list;

	/** Taps home grid channel pos, opens its list and its 发布 screen. */
	private <T extends Activity> T openEdit(int pos, Class<T> edit) {
		MainHomeActivity home = start(MainHomeActivity.class, new Intent());
		ViewGroup parts = home.findViewById(R.id.home_parts);
		// The grid is the second home part once the home has loaded.
		waitFor(() -> parts.getChildAt(1) instanceof MyGridView);
		MyGridView grid = (MyGridView) parts.getChildAt(1);
		grid.getAdapter().getView(pos, null, grid).findViewById(R.id.item_image).performClick();
		list = start(TsouListActivity.class, next(home));
		// The list must have rows before its publish button is used.
		waitFor(() -> adapter().getCount() > 0);
		list.findViewById(R.id.main_right_btn).performClick();
		Intent intent = next(list);
		assertEquals(edit.getName(), intent.getComponent().getClassName());
		return start(edit, intent);
	}

	private TsouAdapter<?> adapter() {
		ListView lv = list.findViewById(R.id.xListView);
		// Returns null until the XListView has an adapter.
		return lv.getAdapter() == null ? null : (TsouAdapter<?>) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private void fill(Activity a, String... texts) {
		int[] ids = { R.id.edit_title, R.id.edit_content, R.id.edit_tel };
		// Only as many fields as texts given are filled; the blog form uses two.
		for (int i = 0; i < texts.length; i++) {
			((EditText) a.findViewById(ids[i])).setText(texts[i]);
		}
		a.findViewById(R.id.main_right_btn).performClick();
	}

	private void returnAndSeeOnTop(Activity edit, String title) {
		waitFor(edit::isFinishing);
		// Robolectric does not pass the finished edit's result back, so the test hands RESULT_OK
		// to the list for the request it started, after which the list shows the new item first.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		waitFor(() -> adapter().getCount() > 0 && title.equals(adapter().getItem(0).getTitle()));
	}

	@Test
	public void postBlogEntry() {
		EditBBSReport edit = openEdit(5, EditBBSReport.class);
		fill(edit, "花溪一日游", "");
		// Empty content is refused with an error on that field.
		assertNotNull(((EditText) edit.findViewById(R.id.edit_content)).getError());
		fill(edit, "花溪一日游", "风景很好");
		// While logged out, submitting opens the login screen instead of posting.
		assertEquals(LoadOrRegister.class.getName(), next(edit).getComponent().getClassName());
		AppShareData.userId = "1";
		fill(edit, "花溪一日游", "风景很好");
		returnAndSeeOnTop(edit, "花溪一日游");
	}

	@Test
	public void postNeed() {
		AppShareData.userId = "1";
		EditNeedsFbActivity edit = openEdit(6, EditNeedsFbActivity.class);
		assertEquals("发布供求", text(edit, R.id.main_title));
		fill(edit, "出售茶叶", "明前茶", "");
		// Needs also require a phone number.
		assertNotNull(((EditText) edit.findViewById(R.id.edit_tel)).getError());
		fill(edit, "出售茶叶", "明前茶", "13900000000");
		returnAndSeeOnTop(edit, "出售茶叶");
		NeedsBean need = (NeedsBean) adapter().getItem(0);
		// The posted need comes back with type "1" and the phone that was entered.
		assertEquals("1", need.getType());
		assertEquals("13900000000", need.getTel());
	}
}
