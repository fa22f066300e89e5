/*
 * Follows the app from AppStart to the tab host and home, and checks home content, the logged-out
 * personal tab, retry after the server stops, the splash and guide, and several helpers:
 * TypeConstant.getListType, HelpClass, HomeGridAdapter sizing and CommonAsyncTask result types.
 * openHome is the shared path: it sets up AppStart, starts the tab host from AppStart's next
 * intent, checks that a tab4 spec exists and starts the home from the current tab's content
 * intent. The server test stops the server object kept under the standin.server system property
 * and always leaves a running one there when it ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.adapter.HomeGridAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.common.CommonAsyncTask;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;

public class StartTest extends AppTest {

	private MainHomeActivity openHome() {
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		Intent main = next(start);
		assertEquals(MainTabhostActivity.class.getName(), main.getComponent().getClassName());
		TabHost tabHost = start(MainTabhostActivity.class, main).getTabHost();
		assertNotNull(shadowOf(tabHost).getSpecByTag("tab4"));
		Intent home = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		return start(MainHomeActivity.class, home);
	}

	@Test
	public void startOpensHomeWithBannerGridAndTilesThatOpenLists() {
		final MainHomeActivity home = openHome();
		final ViewGroup parts = (ViewGroup) home.findViewById(R.id.home_parts);
		// Three parts, with the first (the banner) made visible once data arrives.
		waitFor(() -> parts.getChildCount() == 3 && parts.getChildAt(0).getVisibility() == View.VISIBLE);
		assertEquals("智慧贵阳", ((TextView) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_title)).getChildAt(0)).getChildAt(0)).getText());
		ADLayout ad = (ADLayout) parts.getChildAt(0);
		assertEquals("贵阳大数据博览会开幕", ad.getADTitleView().getText().toString());
		// One point per banner ad: three.
		assertEquals(3, ((ViewGroup) ad.getADPointLayout()).getChildCount());
		MyGridView grid = (MyGridView) parts.getChildAt(1);
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals("贵阳新闻", ((ChannelBean) grid.getAdapter().getItem(0)).getTitle());

		// The second channel opens a product list for channel 102.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_image).performClick();
		Intent list = next(home);
		assertEquals(TsouListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("product", list.getStringExtra("ExtraType"));
		assertEquals("102", list.getStringExtra("ExtraChid"));

		// Image iv5 in the third part opens a list titled with that channel's name.
		parts.getChildAt(2).findViewById(R.id.iv5).performClick();
		assertEquals("本地圈", next(home).getStringExtra("ExtraTitle"));
	}

	@Test
	public void personalTabAsksForLoginWhileLoggedOut() {
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		TabHost tabHost = start(MainTabhostActivity.class, next(start)).getTabHost();
		tabHost.setCurrentTab(2);
		Intent personal = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(LoadOrRegister.class.getName(), personal.getComponent().getClassName());
		// That task value makes the tab switch to its own screen after login, as LoginTest checks.
		assertEquals(LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS, personal.getIntExtra("Extra", -1));
	}

	@Test
	public void homeOffersRetryWhenServerIsDownAndLoadsOnTap() throws Exception {
		Object server = System.getProperties().get("standin.server");
		// The property holds a plain Object, so stop is called by reflection.
		server.getClass().getMethod("stop").invoke(server);
		try {
			final MainHomeActivity home = openHome();
			final TextView help = (TextView) home.findViewById(R.id.home_help);
			waitFor(() -> home.getString(R.string.data_load_try).equals(help.getText().toString()));
			// A new server is started before the retry tap, which then loads all three parts and
			// hides the help text.
			System.getProperties().put("standin.server", StandInServer.start(80));
			help.performClick();
			final ViewGroup parts = (ViewGroup) home.findViewById(R.id.home_parts);
			waitFor(() -> parts.getChildCount() == 3);
			assertFalse(shown(help));
		} finally {
			// The server is only replaced if the test failed before replacing it, so later tests
			// still find one running.
			if (System.getProperties().get("standin.server") == server) {
				System.getProperties().put("standin.server", StandInServer.start(80));
			}
		}
	}

	@Test
	public void splashFadesInThenGuideSwipesToStartButton() {
		TsouConfig.BOOT_NEED_SPLASH = true;
		TsouConfig.BOOT_NEED_GUIDE = true;
		try {
			AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
			// No intent yet: the splash holds the start back.
			assertNull(next(start));
			// Idling the main looper for five seconds lets the splash finish and the guide show.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			View logo = start.findViewById(R.id.logo);
			View startButton = start.findViewById(R.id.ivStart);
			// The start button appears only on the second guide swipe.
			fling(logo);
			assertFalse(shown(startButton));
			fling(logo);
			assertTrue(shown(startButton));
			startButton.performClick();
			assertEquals(MainTabhostActivity.class.getName(), next(start).getComponent().getClassName());
		} finally {
			TsouConfig.BOOT_NEED_GUIDE = false;
		}
	}

	private static void fling(View view) {
		long t = SystemClock.uptimeMillis();
		// A leftward swipe from x 400 to x 100 over 20 ms at a fixed y.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void listTypeFollowsColumnTypeAndSearchSuffix() {
		// A "||product" suffix on a search gives product items, a plain search news, an empty type
		// channels, and weather no list type.
		assertEquals(new TypeToken<ArrayList<ImageListBean>>() {}.getType(), TypeConstant.getListType("search", "茶||product"));
		assertEquals(new TypeToken<ArrayList<NewsListBean>>() {}.getType(), TypeConstant.getListType("search", "茶"));
		assertEquals(new TypeToken<ArrayList<ChannelBean>>() {}.getType(), TypeConstant.getListType("", ""));
		assertNull(TypeConstant.getListType("weather", ""));
	}

	@Test
	public void helpClassComparesAndMeasures() {
		assertTrue(HelpClass.isEqual("news", "blog", "news"));
		// A null list of candidates compares as not equal.
		assertFalse(HelpClass.isEqual("news", (String[]) null));
		assertTrue(HelpClass.isNotEquals("news", "blog"));
		assertEquals("News", HelpClass.firstLetterToUpper("news"));
		// one degree of latitude is about 111 km
		assertEquals(111.2, HelpClass.distance(26, 106.7, 27, 106.7), 0.1);
	}

	@Test
	public void gridHeightCoversAllRowsRoundedUp() {
		MainHomeActivity home = openHome();
		StaticConstant.sWidth = 720;
		MyGridView grid = new MyGridView(home);
		grid.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		HomeGridAdapter adapter = new HomeGridAdapter(home, new ArrayList<ChannelBean>());
		adapter.setPos(0);
		adapter.calc(grid, 9);
		// 720 / 4 columns = 180 wide, 180 * 154 / 160 = 173 high, 9 items make 3 rows
		assertEquals(173, adapter.getColumnHeight());
		// Height is rows times cell height: 3 × 173 = 519.
		assertEquals(3 * 173, grid.getLayoutParams().height);
	}

	@Test
	public void commonTaskMapsEmptyAndErrorAnswers() throws Exception {
		MainHomeActivity home = openHome();
		final List<AsyncResult.ResultType> types = new ArrayList<AsyncResult.ResultType>();
		CommonAsyncTask task = new CommonAsyncTask(home);
		// Each callback records its status, so the count shows how many answers have arrived.
		task.taskGetList("101", "news", "1", "", 9, (status, result, from) -> types.add(status));
		waitFor(() -> types.size() == 1);
		offline(() -> {
			task.taskGetList("101", "news", "1", "", 1, (status, result, from) -> types.add(status));
			waitFor(() -> types.size() == 2);
		});
		// The first answer maps to EMPTY; the second, made offline, maps to ERROR.
		assertEquals(AsyncResult.ResultType.EMPTY, types.get(0));
		assertEquals(AsyncResult.ResultType.ERROR, types.get(1));
	}
}
