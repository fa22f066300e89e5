import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.activity.TsouAddressActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.OrderBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.zhihuiguiyang.activity.R;

/** Cart, addresses, orders and order detail against the stand-in server (user test/123456 has id 1). */
public class CartTest extends AppTest {
	static final ServersPort SP = ServersPort.getInstance();
	/**
	 * Launched fresh before each test; its rows start the cart and order screens.
	 */
	PersonalCenterActivity pc;

	@Before
	public void login() {
		AppShareData.userId = "1";
		pc = start(PersonalCenterActivity.class, new Intent());
	}

	@After
	public void restore() {
		AppShareData.contentSign = ""; // the pay button sets it
	}

	/** Calls the server paths, then opens the personal centre's list row and waits for its first load. */
	TsouListActivity open(int row, String... paths) throws Exception {
		// Each path is requested only for its effect on the server, such as adding a product to
		// the cart or placing an order; the response is ignored.
		for (String p : paths)
			Protocol.getInstance(pc).getJsonData(p);
		pc.findViewById(row).performClick();
		// The click only records the started intent, so the list screen is built from it here.
		return load(next(pc));
	}

	static TsouListActivity load(Intent intent) {
		TsouListActivity a = start(TsouListActivity.class, intent);
		// The first load is over when the switcher shows its second child or the progress bar has
		// been hidden.
		waitFor(() -> ((ViewSwitcher) a.findViewById(R.id.viewSwitcher)).getDisplayedChild() == 1
				|| !shown(a.findViewById(R.id.progressBar)));
		return a;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.xListView);
	}

	static TsouAdapter<?> data(Activity a) {
		// A ListView with header or footer views wraps its adapter, so the app's adapter is taken
		// out of the wrapper.
		return (TsouAdapter<?>) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	static View row(Activity a, int i) {
		// Child views include the headers, so row i sits after them; this holds only while the
		// list is scrolled to the top.
		return list(a).getChildAt(list(a).getHeaderViewsCount() + i);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void toast(String s) {
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cartTotalAndCountChange() throws Exception {
		TsouListActivity cart = open(R.id.pc_shopping, SP.Shopping_Add("0", "2002"), SP.Shopping_Add("0", "2003"));
		// Two products are in the cart and the total is their sum.
		assertEquals("合计：250.50元", text(cart, R.id.tvTotal));
		View row = row(cart, 1);
		assertEquals("老干妈辣椒酱 ￥12 1", text(row, R.id.shopTitle) + " " + text(row, R.id.shopPrice) + " " + text(row, R.id.shopNum));
		row.findViewById(R.id.shopPlus).performClick();
		// Raising row 1's quantity by one adds its unit price of 12, so 250.50 becomes 262.50.
		waitFor(() -> text(cart, R.id.tvTotal).equals("合计：262.50元"));
		assertEquals("购买数量修改成功", ShadowToast.getTextOfLatestToast());
		row(cart, 0).findViewById(R.id.shopDelete).performClick();
		// With row 0 removed only row 1 remains, now 2 at ￥12, so the total drops to 24.00.
		waitFor(() -> text(cart, R.id.tvTotal).equals("合计：24.00元"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newAddressAndOrderFromCart() throws Exception {
		TsouListActivity cart = open(R.id.pc_shopping, SP.Shopping_Add("0", "2001"));
		// Ordering from the cart goes through the address list, whose result the cart receives
		// later.
		cart.findViewById(R.id.btnOrder).performClick();
		Intent toAddr = next(cart);
		TsouListActivity addr = load(toAddr);
		addr.findViewById(R.id.main_right_btn).performClick();
		Intent toNew = next(addr);
		TsouAddressActivity edit = start(TsouAddressActivity.class, toNew);
		edit.findViewById(R.id.main_right_btn).performClick();
		// Saving an empty form sets an error on the name field instead of saving.
		assertNotNull(((EditText) edit.findViewById(R.id.edit_realname)).getError());
		int[] ids = { R.id.edit_realname, R.id.edit_tel, R.id.edit_postcode, R.id.edit_address };
		// Every field gets a non-empty value, so the second save passes the form check.
		for (int id : ids)
			((EditText) edit.findViewById(id)).setText("李四" + id);
		edit.findViewById(R.id.main_right_btn).performClick();
		waitFor(edit::isFinishing);
		// Robolectric does not pass results between activities, so the edit screen's OK result is
		// handed to the address list by hand, which then reloads.
		shadowOf(addr).receiveResult(toNew, Activity.RESULT_OK, null);
		// The count is the new address plus the one already on the server. The child count check
		// waits for the rows to be laid out, since row() reads child views.
		waitFor(() -> data(addr).getCount() == 2 && list(addr).getChildCount() > 2);
		// The new address is listed first.
		assertTrue(text(row(addr, 0), R.id.addrName).startsWith("李四"));
		list(addr).performItemClick(row(addr, 1), list(addr).getHeaderViewsCount() + 1, 0);
		// Clicking the second address checks its radio button and unchecks the first.
		waitFor(() -> ((RadioButton) row(addr, 1).findViewById(R.id.addrCheck)).isChecked());
		assertFalse(((RadioButton) row(addr, 0).findViewById(R.id.addrCheck)).isChecked());
		addr.findViewById(R.id.btnOrder).performClick();
		waitFor(addr::isFinishing);
		assertEquals("已成功生成一条订单", ShadowToast.getTextOfLatestToast());
		// The cart gets the address screen's result code and then starts the order list.
		shadowOf(cart).receiveResult(toAddr, shadowOf(addr).getResultCode(), null);
		TsouListActivity orders = load(next(cart));
		// There are two orders: the new one and the one the server already holds.
		assertEquals(2, data(orders).getCount());
		OrderBean o = (OrderBean) data(orders).getItem(0);
		assertEquals("贵州茅台酒 1", o.getTitle() + " " + o.getAddr());
	}

	@Test
	public void payShowsUnpaid() throws Exception {
		// Adds product 2002 to the cart and places an order, so the list shows the new unpaid
		// order first and the seeded one second.
		TsouListActivity orders = open(R.id.pc_order, SP.Shopping_Add("0", "2002"), SP.Order_Add("1"));
		View row = row(orders, 0);
		assertEquals("未付款 未发货 付款", text(row, R.id.payStatus) + " " + text(row, R.id.orderStatus) + " " + text(row, R.id.pay));
		row.findViewById(R.id.pay).performClick();
		WebViewShow web = start(WebViewShow.class, next(orders));
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		// The pay button opens a web page that passes the order number to the Alipay_Send path.
		assertTrue(url, url.endsWith("Alipay_Send?str=" + ((OrderBean) data(orders).getItem(0)).getOrdernum()));
		// Fetching that page shows the order is still unpaid.
		assertTrue(Protocol.getInstance(web).getHttpGep(url).contains("未支付"));
	}

	@Test
	public void confirmAndCancel() throws Exception {
		TsouListActivity orders = open(R.id.pc_order, SP.Shopping_Add("0", "2002"), SP.Order_Add("1"));
		// Row 1 is the seeded order, paid and shipped, so its button confirms receipt.
		Button confirm = (Button) row(orders, 1).findViewById(R.id.pay);
		assertEquals("确认收货", confirm.getText().toString());
		confirm.performClick();
		toast("确认收货成功");
		confirm.performClick();
		// A second confirm of the same order is refused.
		toast("确认收货失败");
		row(orders, 0).findViewById(R.id.order_cancel).performClick();
		// Cancelling asks first; only the positive button deletes the order.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("删除成功");
		waitFor(() -> data(orders).getCount() == 1);
		// Only the seeded order is left.
		assertEquals("20240501100500001", ((OrderBean) data(orders).getItem(0)).getOrdernum());
	}

	@Test
	public void orderDetailHeader() throws Exception {
		TsouListActivity orders = open(R.id.pc_order);
		// Opening the seeded order shows its detail list with a header of order fields.
		list(orders).performItemClick(row(orders, 0), list(orders).getHeaderViewsCount(), 0);
		TsouListActivity d = load(next(orders));
		// The header fields fill after the detail screen's own load, so the test waits for the
		// name.
		waitFor(() -> text(d, R.id.name).equals("张三"));
		assertEquals("20240501100500001 已付款 已发货 支付宝 贵阳市云岩区中华北路1号", text(d, R.id.orderNum) + " " + text(d, R.id.payStatus)
				+ " " + text(d, R.id.orderStatus) + " " + text(d, R.id.payAccount) + " " + text(d, R.id.address));
		View row = data(d).getView(0, null, list(d)); // below the tall header
		assertEquals("贵州茅台酒", text(row, R.id.shopTitle));
		// Products inside an order cannot be deleted, so the row hides its delete button.
		assertFalse(shown(row.findViewById(R.id.shopDelete)));
		assertEquals("付款", text(d, R.id.main_right_btn));
		d.findViewById(R.id.main_right_btn).performClick();
		toast("确认收货成功");
	}

	@Test
	public void orderBeanStatusRules() {
		// Each rule is pay status, send status and the expected text. Send status 2 means
		// received, and then no button shows, printed here as null.
		String[][] rules = { { "0", "0", "未付款 未发货 付款" }, { "1", "1", "已付款 已发货 确认收货" }, { "1", "2", "已付款 已收货 null" } };
		for (String[] r : rules) {
			OrderBean o = new OrderBean();
			o.setPayStatus(r[0]);
			o.setSendStatus(r[1]);
			assertEquals(r[2], o.getPayStatusString() + " " + o.getSendStatusString() + " " + (o.isPayBtnVisible() ? o.getPayBtnString() : null));
		}
	}

	@Test
	public void orderFromEmptyCart() throws Exception {
		// With an empty cart, ordering only shows a toast and starts no screen.
		TsouListActivity cart = open(R.id.pc_shopping);
		cart.findViewById(R.id.btnOrder).performClick();
		assertEquals("购物车为空", ShadowToast.getTextOfLatestToast());
		assertNull(next(cart));
		// the cart emptied while the address list was open
		TsouListActivity addr = load(new Skip(cart).getListIntent(TypeConstant.ADDRESS, TypeConstant.ID_0, "", "收货地址"));
		// Ordering from the address list while the cart is empty fails. The screen still finishes,
		// but not with result code 100.
		addr.findViewById(R.id.btnOrder).performClick();
		waitFor(addr::isFinishing);
		assertEquals("订单生成失败", ShadowToast.getTextOfLatestToast());
		assertNotEquals(100, shadowOf(addr).getResultCode());
	}
}
