/*
 * Checks the content detail screen for news, products, group deals, shows, blogs and companies.
 * Each test opens a list screen from a list intent, taps a row and builds the detail activity from
 * the intent that tap started. It covers the page view, comments, the emoji panel, collecting,
 * buying, sharing, prices, dialling and routing, the login prompt when logged out, and empty and
 * failed loads with retry. Static config the tests change is saved in fields and put back after
 * each test.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ContentBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.zhihuiguiyang.activity.R;

/** The detail screen, opened from a list row as the app does. */
public class DetailTest extends AppTest {
	// statics the detail screen or these tests change and the app's start does not set
	boolean right = TsouConfig.DETAIL_SHOW_RIGHT, count = TsouConfig.DETAIL_SHOW_COUNT, txt = TsouConfig.DETAIL_RIGHT_TXT;
	int shareType = TsouConfig.DETAIL_SHARE_TYPE;

	@After
	public void restore() {
		// Puts back the config the tests change and clears the coordinates set by the routing
		// test.
		TsouConfig.DETAIL_SHOW_RIGHT = right;
		TsouConfig.DETAIL_SHOW_COUNT = count;
		TsouConfig.DETAIL_RIGHT_TXT = txt;
		TsouConfig.DETAIL_SHARE_TYPE = shareType;
		StaticConstant.latitude = StaticConstant.longitude = 0;
	}

	static ListView rows(Intent i) {
		ListView lv = start(TsouListActivity.class, i).findViewById(R.id.xListView);
		// Waits until at least one data row is there beyond the headers and footers.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		return lv;
	}

	static Object row(ListView lv, int n) {
		// Adapter positions count the headers first, so data row n is offset by their number.
		return lv.getAdapter().getItem(lv.getHeaderViewsCount() + n);
	}

	static TsouDetailsActivity open(String type, String chid, int n) {
		// Opens the channel's list for the given type and channel id, then taps data row n.
		return tap(rows(new Skip(RuntimeEnvironment.getApplication()).getListIntent(type, "1", chid, "")), n);
	}

	static TsouDetailsActivity tap(ListView lv, int n) {
		// The item click is sent by position alone, with no row view.
		lv.performItemClick(null, lv.getHeaderViewsCount() + n, 0);
		// The tap only records an intent, so the detail screen is started from it here.
		return detail(next((Activity) lv.getContext()));
	}

	static TsouDetailsActivity detail(Intent i) {
		TsouDetailsActivity d = start(TsouDetailsActivity.class, i);
		// Loading is over once the help text no longer reads the loading message, or the switcher
		// has moved to its second child.
		waitFor(() -> !text(d, R.id.listHelpText).equals(d.getString(R.string.data_loading))
				|| ((ViewSwitcher) d.findViewById(R.id.viewSwitcher)).getDisplayedChild() == 1);
		return d;
	}

	static View click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		return v;
	}

	static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static boolean parentShown(Activity a, int id) {
		// Some fields sit in a wrapper layout, and it is the wrapper that gets hidden, so
		// visibility is read from the parent.
		return shown((View) a.findViewById(id).getParent());
	}

	@Test
	public void showsNewsItemWithItsPage() {
		TsouDetailsActivity d = open("news", "101", 0);
		assertEquals("贵阳大数据博览会开幕", text(d, R.id.content_title));
		assertEquals("2024-05-26 09:00", text(d, R.id.content_regtime));
		assertTrue(parentShown(d, R.id.content_img));
		// The phone row is hidden for news; it sits two levels above its text view.
		assertFalse(shown((View) d.findViewById(R.id.content_tel).getParent().getParent()));
		WebView web = d.findViewById(R.id.webview);
		assertEquals("http://api.example/MobiSoft/News_Content?id=1001", shadowOf(web).getLastLoadedUrl());
		ViewSwitcher page = d.findViewById(R.id.viewSwitcherWebLayout);
		// The web area stays on its first child until the page finishes loading.
		assertEquals(0, page.getDisplayedChild());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		// Calling onPageFinished by hand, since nothing loads in the test, switches the area to
		// the page.
		assertEquals(1, page.getDisplayedChild());
		// HAS_BACK_HOME: the right button goes back to the main screen
		click(d, R.id.main_right_btn);
		assertEquals(MainTabhostActivity.class.getName(), next(d).getComponent().getClassName());
	}

	@Test
	public void postsCommentAndCountGrows() {
		// With the back-home button off and the count shown, the right button's text is the
		// comment count.
		TsouConfig.HAS_BACK_HOME = false;
		TsouConfig.DETAIL_SHOW_RIGHT = TsouConfig.DETAIL_SHOW_COUNT = true;
		TsouConfig.DETAIL_RIGHT_TXT = false;
		AppShareData.userId = "1";
		TsouDetailsActivity d = open("news", "101", 0);
		waitFor(() -> text(d, R.id.main_right_btn).equals("1"));
		click(d, R.id.content_write_comment);
		assertTrue(shown(d.findViewById(R.id.content_comment_layout)));
		click(d, R.id.btn_send);
		// Sending with an empty box is refused with a toast.
		toast("请输入内容之后再评论");
		((EditText) d.findViewById(R.id.et_comments)).setText("好消息");
		click(d, R.id.btn_send);
		waitFor(() -> text(d, R.id.main_right_btn).equals("2"));
		// A sent comment clears the box, and the count goes from 1 to 2.
		assertEquals("", text(d, R.id.et_comments));
		// The count button opens the comment list, where the new comment comes first.
		click(d, R.id.main_right_btn);
		ListView lv = rows(next(d));
		assertEquals("好消息", ((MyCommentsBean) row(lv, 0)).getContent());
		assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
	}

	@Test
	public void emojiGridAndKeyboardSwapInCommentBar() {
		TsouDetailsActivity d = open("news", "101", 0);
		View bar = d.findViewById(R.id.content_comment_layout), grid = d.findViewById(R.id.gv_message_exfaces);
		click(d, R.id.content_write_comment);
		click(d, R.id.btn_expression);
		// The emoji button swaps the keyboard for the emoji grid.
		assertTrue(shown(grid));
		closeKeyboard(d);
		// Closing the keyboard while the grid shows keeps the comment bar up.
		assertTrue(shown(bar));
		click(d, R.id.btn_expression);
		assertFalse(shown(grid));
		closeKeyboard(d);
		// With the grid hidden again, the keyboard going away closes the bar and shows the cover
		// layout.
		assertFalse(shown(bar));
		assertTrue(shown(d.findViewById(R.id.content_cover_layout)));
	}

	/** The window grows back as the soft keyboard goes. */
	static void closeKeyboard(Activity a) {
		View k = a.findViewById(R.id.keyboardLayout);
		// Laid out at 300 and then 700 pixels high, so the layout sees its height grow.
		k.layout(0, 0, 480, 300);
		k.layout(0, 0, 480, 700);
	}

	@Test
	public void collectsOnceThenTellsAlreadyCollected() {
		AppShareData.userId = "1";
		// Row 1 is collected once; the second tap is told it is already collected.
		TsouDetailsActivity d = open("news", "101", 1);
		click(d, R.id.content_collection);
		toast("收藏成功");
		click(d, R.id.content_collection);
		toast("已经收藏过了");
	}

	@Test
	public void buysProductIntoCart() {
		// The shopping category shows the buy and cart buttons on products.
		TsouConfig.APP_CATEGORY = TsouConfig.Category.SHOPPING;
		AppShareData.userId = "1";
		TsouDetailsActivity d = open("product", "102", 0);
		assertTrue(shown(click(d, R.id.content_buy)));
		toast("加入购物车成功");
		// The cart button opens the cart, whose first row is the product just bought.
		assertTrue(shown(click(d, R.id.content_shopping_cart)));
		assertEquals("2001", ((TsouBean) row(rows(next(d)), 0)).getId());
	}

	@Test
	public void sharesThroughPanelOrSnsService() {
		AppShareData.userId = "1";
		TsouDetailsActivity d = open("news", "101", 0);
		click(d, R.id.content_share);
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		// The default share type opens a panel of three share targets, with the shared text as its
		// view.
		assertEquals("[新浪微博, 腾讯微博, QQ]", Arrays.toString(shadowOf(panel).getItems()));
		String shared = ((android.widget.TextView) shadowOf(panel).getView()).getText().toString();
		// The text holds the item's title and ends with its page URL.
		assertTrue(shared.contains("贵阳大数据博览会开幕") && shared.endsWith("MobiSoft/News_Content?id=1001"));
		click(open("product", "102", 0), R.id.content_share);
		shared = ((android.widget.TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString();
		// Products link to Pro_Content instead of News_Content.
		assertTrue(shared, shared.endsWith("MobiSoft/Pro_Content?id=2001"));
		// Share type 2 asks for confirmation and then shares the item. Afterwards it is listed
		// first under the user's shares.
		TsouConfig.DETAIL_SHARE_TYPE = 2;
		click(d, R.id.content_share);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("分享成功");
		ListView mine = rows(new Skip(d).getListIntent("share", "0", "", ""));
		assertEquals("1001", ((TsouBean) row(mine, 0)).getId());
	}

	@Test
	public void priceLogoAndRowRules() {
		TsouConfig.APP_CATEGORY = TsouConfig.Category.SHOPPING;
		AppShareData.userId = "1";
		// Row 3 of the product channel has no price and a 0.gif logo.
		TsouDetailsActivity d = open("product", "102", 3);
		assertEquals("暂无报价", text(d, R.id.content_price1));
		assertEquals("暂无报价", text(d, R.id.content_price2));
		assertFalse(parentShown(d, R.id.content_img)); // 0.gif
		click(d, R.id.content_buy);
		// Buying an item without a price is refused.
		toast("暂无报价，不能购买，敬请期待！");
		d = open("group", "108", 0);
		// A group deal shows both of its prices.
		assertEquals("￥168.0 ￥99.0", text(d, R.id.content_price1) + " " + text(d, R.id.content_price2));
		d = open("show", "105", 0);
		// A show gives its date range and sign-up status, and its phone row is hidden.
		assertEquals("2024-06-01至2024-06-07 报名中", text(d, R.id.content_time) + " " + text(d, R.id.content_status));
		assertFalse(parentShown(d, R.id.content_tel));
		assertEquals("贵阳国际会展中心", text(d, R.id.content_location));
		d = open("blog", "106", 0);
		// A blog shows its text in place of a web page.
		assertEquals("推荐一下贵阳周边好玩的地方。", text(d, R.id.content_content));
		assertFalse(parentShown(d, R.id.webview));
		assertFalse(parentShown(d, R.id.content_img)); // empty logo
	}

	@Test
	public void dialsAndRoutesOnlyWithCoordinates() {
		StaticConstant.latitude = 26.5;
		// These set the route's origin; the company's own coordinates are its destination.
		StaticConstant.longitude = 106.7;
		TsouDetailsActivity d = open("company", "104", 0);
		click(d, R.id.content_tel_iv);
		assertEquals("tel:0851-88880001", next(d).getDataString());
		click(d, R.id.content_location_iv);
		Intent route = next(d);
		assertEquals("com.baidu.BaiduMap", route.getPackage());
		// With a map app available, routing opens Baidu Map's direction URL starting at
		// 26.5,106.7.
		assertTrue(route.getDataString().startsWith("bdapp://map/direction?origin=26.5,106.7&destination=26.6466,106.6302"));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no map app
		click(d, R.id.content_location_iv);
		// Once unresolvable intents fail, the screen offers to download the map app instead.
		assertEquals("是否下载百度地图", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Company row 2 and the news item have no coordinates, so routing only shows a toast and
		// starts nothing.
		for (TsouDetailsActivity none : new TsouDetailsActivity[] { open("company", "104", 2), open("news", "101", 0) }) {
			// Cleared so the toast read below comes from this click.
			ShadowToast.reset();
			click(none, R.id.content_location_iv);
			assertEquals("抱歉，没有坐标不能定位", ShadowToast.getTextOfLatestToast());
			assertNull(next(none));
		}
	}

	@Test
	public void loggedOutActionsAskToLogIn() {
		TsouDetailsActivity d = open("product", "102", 0);
		// While no user is logged in, every one of these actions opens the login screen.
		for (int id : new int[] { R.id.content_collection, R.id.content_share, R.id.btn_send, R.id.content_buy,
				R.id.content_shopping_cart }) {
			click(d, id);
			assertEquals(LoadOrRegister.class.getName(), next(d).getComponent().getClassName());
		}
	}

	@Test
	public void emptyAnswerShowsEmptyFailedOneRetries() throws Exception {
		// The list is loaded first so its row can be tapped later with the server down.
		ListView lv = rows(new Skip(RuntimeEnvironment.getApplication()).getListIntent("news", "1", "101", ""));
		Activity list = (Activity) lv.getContext();
		ContentBean gone = new ContentBean(); // e.g. a collected item the server no longer has
		gone.setId("999");
		// An item id the server has nothing for gives an empty answer, shown as the empty text.
		new Skip(list).skipToContentActivity("news", "", gone);
		TsouDetailsActivity d = detail(next(list));
		assertEquals(d.getString(R.string.data_load_empty), text(d, R.id.listHelpText));
		Object server = System.getProperties().get("standin.server");
		// With the server stopped the load fails and the help text offers a retry. The server is
		// started again before the retry tap.
		server.getClass().getMethod("stop").invoke(server);
		try {
			d = tap(lv, 0);
		} finally {
			System.getProperties().put("standin.server", StandInServer.start(80));
		}
		assertEquals(d.getString(R.string.data_load_try), text(d, R.id.listHelpText));
		// Tapping the help text loads again, now from the running server.
		click(d, R.id.listHelpText);
		TsouDetailsActivity retried = d;
		waitFor(() -> text(retried, R.id.content_title).equals("贵阳大数据博览会开幕"));
	}
}
