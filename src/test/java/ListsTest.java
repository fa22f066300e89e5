/*
 * Drives the list screen and the screens around it through Robolectric, using the server the
 * AppTest base talks to. It checks paging, in-list search, the needs filter, empty and failed
 * states, reload by broadcast, channel lists, comments, the intents Skip builds and ProductAdapter
 * rows. The fields list and lv are set by open and read by rows, title, foot, more and tap, so
 * tests using those helpers call open first. rows unwraps the HeaderViewListAdapter that the
 * XListView puts around its data, so counts and indices refer to data rows only, never to header
 * or footer views.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tsou.adapter.ProductAdapter;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.adapter.NewsListAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.util.Skip;
import tsou.widget.ADLayout;
import tsou.widget.XListView;
import tsou.zhihuiguiyang.activity.R;

/** Channel lists, their search and needs filter, and the search tab, against the stand-in server. */
public class ListsTest extends AppTest {
	TsouListActivity list;
	XListView lv;

	/**
	 * Builds the intent the app itself uses to open a list for a type, type id and channel id; as
	 * skipIntents shows, that intent may target a screen other than TsouListActivity.
	 */
	static Intent listIntent(String type, String typeid, String chid) {
		return new Skip(RuntimeEnvironment.getApplication()).getListIntent(type, typeid, chid, "T");
	}

	/** Starts the list and waits for its first answer. */
	void open(Intent intent) {
		list = start(TsouListActivity.class, intent);
		lv = (XListView) list.findViewById(R.id.xListView);
		ViewSwitcher vs = (ViewSwitcher) list.findViewById(R.id.viewSwitcher);
		// The wait ends either when the switcher shows its second child or when the help text
		// leaves the loading text, so empty and failed answers also end it.
		waitFor(() -> vs.getDisplayedChild() == 1 || !text(list, R.id.listHelpText).equals("数据加载中…"));
	}

	ListAdapter rows() {
		// The cast relies on the XListView having wrapped its adapter for its header and footer
		// views.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	String title(int i) {
		// Only valid for adapters whose items are TsouBean instances.
		return ((TsouBean) rows().getItem(i)).getTitle();
	}

	String foot() {
		return text(list, R.id.xlistview_footer_hint_textview);
	}

	/**
	 * Clicks the footer as a user would, then waits until it leaves the loading text; the footer
	 * then says whether another page exists.
	 */
	void more() {
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> !foot().equals("正在加载…"));
	}

	Intent tap(int row) {
		// performItemClick takes a position in the wrapped list, where headers come first; with
		// one header, data row 12 becomes position 13.
		lv.performItemClick(null, lv.getHeaderViewsCount() + row, 0);
		return next(list);
	}

	@Test
	public void channelListLoadsPagesAndOpensRow() {
		MainHomeActivity home = start(MainHomeActivity.class, new Intent());
		ViewGroup parts = (ViewGroup) home.findViewById(R.id.home_parts);
		// Waits for all three home parts; index 1 is the channel grid.
		waitFor(() -> parts.getChildCount() == 3);
		ViewGroup grid = (ViewGroup) parts.getChildAt(1);
		((android.widget.GridView) grid).getAdapter().getView(0, null, grid).findViewById(R.id.item_image).performClick();
		open(next(home));
		assertEquals("贵阳新闻", text(list, R.id.main_title));
		// The one header is the ad banner, which must be shown.
		waitFor(() -> lv.getHeaderViewsCount() == 1);
		assertTrue(shown(lv.getChildAt(0)) && lv.getChildAt(0) instanceof ADLayout);
		// First page holds 10 rows, the second adds 3 (10 + 3 = 13) and still offers more; the
		// third request adds nothing and the footer switches to the no-more text.
		assertEquals(10, rows().getCount());
		more();
		assertEquals(13, rows().getCount());
		assertEquals("点击加载更多", foot());
		more();
		assertEquals("已经没有更多了", foot());
		// Row 12 is the last of the 13 loaded rows.
		Intent detail = tap(12);
		assertEquals(TsouDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1013", detail.getStringExtra("ExtraID"));
		// The page URL ends at "id="; the id itself travels separately in ExtraID.
		assertEquals("News_Content?id=", detail.getStringExtra("ExtraPageURL"));
	}

	@Test
	public void searchInListPagesItsResults() {
		open(listIntent("news", "1", "101"));
		EditText box = (EditText) list.findViewById(R.id.search_EditText);
		// An empty box gives a toast and starts no request.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("关键词不能为空", ShadowToast.getTextOfLatestToast());
		box.setText("地铁");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> rows().getCount() > 0);
		assertEquals(1, rows().getCount());
		assertEquals("贵阳地铁三号线通车", title(0));
		// the next page is the search's own, not the news list's
		more();
		// Still one row: the search's second page was empty.
		assertEquals(1, rows().getCount());
		assertEquals("已经没有更多了", foot());
	}

	@Test
	public void needsCategoryReloadsList() {
		open(listIntent("needs", "1", "107"));
		assertEquals(2, rows().getCount());
		((ViewGroup) ((ViewGroup) lv.getParent()).getChildAt(0)).getChildAt(1).performClick();
		waitFor(() -> rows().getCount() > 0);
		assertEquals(1, rows().getCount());
		assertEquals("求购二手电动车", title(0));
		View row = rows().getView(0, null, lv);
		// Need rows prefix their text with the need type in brackets.
		assertTrue(((TextView) row.findViewById(R.id.itemText)).getText().toString().startsWith("【求购】"));
	}

	@Test
	public void searchTabListsResultsAsNews() {
		MainTabhostActivity tabs = start(MainTabhostActivity.class, new Intent());
		tabs.getTabHost().setCurrentTab(1);
		// The search screen is started from the tab's content intent so the test holds the
		// activity itself.
		MainSearchActivity search = start(MainSearchActivity.class,
				shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
		search.findViewById(R.id.search_btn).performClick();
		assertEquals("关键词不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.search_edit)).setText("茶");
		search.findViewById(R.id.search_btn).performClick();
		open(next(search));
		// A plain keyword search is listed as news, matching getListType in StartTest.
		assertTrue(rows() instanceof NewsListAdapter);
		assertEquals(3, rows().getCount());
		Intent detail = tap(0);
		assertEquals("2002", detail.getStringExtra("ExtraID"));
		assertEquals("news", detail.getStringExtra("ExtraType"));
	}

	@Test
	public void emptyFailedAndRetry() {
		open(listIntent("txt", "9", "101")); // no adapter for this type
		assertEquals("暂无数据", text(list, R.id.listHelpText));
		// The share list is per user, so a user id is set before opening it.
		AppShareData.userId = "1";
		open(listIntent("share", "0", ""));
		assertEquals("暂无数据", text(list, R.id.listHelpText));
		// The first load fails offline; the retry tap runs online and gets the normal first page.
		offline(() -> open(listIntent("news", "1", "101")));
		assertEquals("加载失败，点击重试", text(list, R.id.listHelpText));
		list.findViewById(R.id.listHelpText).performClick();
		// lv.getCount includes the header and footer views, so more than two means data rows have
		// arrived.
		waitFor(() -> lv.getCount() > 2);
		assertEquals(10, rows().getCount());
	}

	@Test
	public void reloadAsksFirstPageAgain() {
		open(listIntent("news", "1", "101"));
		more();
		more();
		// After two more pages, the broadcast makes the list reload from its first page: 10 rows
		// and the more hint again.
		list.sendBroadcast(new Intent("notifyOrderDataList"));
		waitFor(() -> rows().getCount() == 10);
		assertEquals("点击加载更多", foot());
	}

	@Test
	public void channelsComeInOneRequestAndOpenTheirLists() {
		// Empty type and type id load channels; all of them come in the first answer, so the next
		// page adds none.
		open(listIntent("", "", "110"));
		more();
		assertEquals(2, rows().getCount());
		assertEquals("已经没有更多了", foot());
		// Channel rows handle clicks on the row view itself, opening a list for channel 112.
		rows().getView(1, null, lv).performClick();
		Intent next = next(list);
		assertEquals(TsouListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("112", next.getStringExtra("ExtraChid"));
	}

	@Test
	public void itemCommentsDoNotOpen() {
		// The "Extra" value carries the commented item's id.
		open(listIntent("comment", "news", "1001").putExtra("Extra", "1001"));
		assertEquals("很精彩！", ((MyCommentsBean) rows().getItem(0)).getContent());
		// Tapping a comment starts nothing, so next returns null.
		assertNull(tap(0));
	}

	@Test
	public void skipIntents() {
		// Type txt with these ids is routed to a web view whose URL ends with the channel id.
		Intent web = listIntent("txt", "1100", "109");
		assertEquals(WebViewShow.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("ExtraWebUrl").endsWith("Txt_Content?id=109"));
		// The defaults passed are the opposite of the expected values, so a missing extra fails
		// both checks.
		assertTrue(listIntent("needs", "1", "107").getBooleanExtra("ExtraHasRight", false));
		assertFalse(listIntent("news", "1", "101").getBooleanExtra("ExtraHasRight", true));
	}

	@Test
	public void productRowsAndTags() {
		Activity act = Robolectric.setupActivity(Activity.class);
		ProductAdapter adapter = new ProductAdapter(act);
		List<ImageListBean> data = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			ImageListBean bean = new ImageListBean();
			bean.setId("" + i);
			// Item 0 has no price, item 4 has "0.0", items 1 to 3 have "9".
			bean.setPrice2(i == 4 ? "0.0" : i == 0 ? null : "9");
			data.add(bean);
		}
		adapter.refresh(data);
		adapter.setType("product", "0");
		// In mode "0" two items share a row, so 5 items make 3 rows and row 2 holds item 4 alone.
		assertEquals(3, adapter.getCount());
		View row = adapter.getView(2, null, null);
		// The empty right slot of the last row is hidden but keeps its space.
		assertEquals(View.INVISIBLE, ((View) row.findViewById(R.id.imageViewList1).getParent()).getVisibility());
		// A zero price shows the no-price text.
		assertEquals("暂无报价", ((TextView) row.findViewById(R.id.price)).getText().toString());
		row.findViewById(R.id.imageViewList).performClick();
		assertEquals("4", next(act).getStringExtra("ExtraID"));
		// Reusing row 2's view for item 0, which has no price, hides the price instead of keeping
		// the old text.
		assertFalse(shown(adapter.getView(0, row, null).findViewById(R.id.price))); // no price, none kept
		adapter.setType("product", "1");
		// Mode "1" puts one item per row: 5 rows.
		assertEquals(5, adapter.getCount());
	}
}
