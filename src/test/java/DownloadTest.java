/*
 * Covers the update download and the Baidu Map APK download run by DownloadService. It also covers
 * the map tab's centre, zoom and navigation, and the user position taken at start-up. Tabs are
 * built from the intents the main tab host gives them, and a real DownloadService binder is
 * registered so the screens' bindService calls reach it. Results are read from notification 10,
 * from files on external storage and from the dialogs shown. Config and shared values changed here
 * are reset after each test.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;

import java.io.File;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tsou.lib.R;
import tsou.lib.activity.MainMapActivity;
import tsou.lib.activity.MainMoreActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.BaiDuMap_Service;
import tsou.lib.util.DownloadService;
import tsou.lib.util.Utils;

/** Downloads (update, map APK), the map tab with its navigation, the user's position. */
public class DownloadTest extends AppTest {
	/**
	 * The file name the map APK download is saved under.
	 */
	static final String MAP_APK = "百度地图.apk";

	@After
	public void restore() {
		TsouConfig.IS_UPDATE = true;
		AppShareData.contentSign = "";
		StaticConstant.latitude = StaticConstant.longitude = 0;
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The tab the app shows at index i (0 home .. 3 map, 4 more), built from its intent. */
	static <T extends Activity> T tab(Class<T> cls, int i) {
		// Started with no intent, as the app's launcher screen is.
		MainTabhostActivity tabs = start(MainTabhostActivity.class, null);
		tabs.getTabHost().setCurrentTab(i);
		// The tab's content is an intent, which is started here as its own activity.
		return start(cls, shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
	}

	/** A real DownloadService (made with the current IS_UPDATE) for UpdateSoft's bindService. */
	static DownloadService.DownloadBinder service() {
		Intent in = new Intent(app(), DownloadService.class);
		// The binder must be registered before the screen binds. Its download kind is fixed when
		// the service is created, so IS_UPDATE must be set first.
		DownloadService.DownloadBinder b = (DownloadService.DownloadBinder) Robolectric
				.buildService(DownloadService.class).create().get().onBind(in);
		shadowOf(app()).setComponentNameAndServiceForBindService(in.getComponent(), b);
		return b;
	}

	static String notified() {
		// The download service posts its progress and result under notification id 10.
		Notification n = shadowOf((NotificationManager) app().getSystemService("notification")).getNotification(10);
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	static File file(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	static MapController shownMap(Activity map) {
		MapController mc = ((MapView) map.findViewById(R.id.map_view)).getController();
		// The map is shown once its centre has moved off latitude 0.
		waitFor(() -> mc.getCenter().getLatitudeE6() != 0);
		return mc;
	}

	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateDownloadSavedWithItsName() {
		// Registered before the update button binds to it.
		service();
		tab(MainMoreActivity.class, 4).findViewById(R.id.more_update).performClick();
		// The download is over when the notice title reads download complete.
		waitFor(() -> "下载完成".equals(notified()));
		assertTrue(file("zhihuiguiyang.apk").length() > 0);
		assertTrue(shadowOf(app()).getBoundServiceConnections().isEmpty()); // told when done, let go
	}

	@Test
	public void companyDetailsRouteThenMapApkDownload() {
		MainMapActivity map = tab(MainMapActivity.class, 3);
		shownMap(map);
		map.findViewById(R.id.map_detail).performClick();
		// The map tab marks the shared content sign before opening the company's details.
		assertEquals("baidumap", AppShareData.contentSign);
		TsouDetailsActivity detail = start(TsouDetailsActivity.class, next(map));
		detail.findViewById(R.id.content_location_iv).performClick();
		// The route goes to the company shown on the map, at 26.58,106.71.
		assertTrue(next(detail).toUri(0).contains("destination=26.58,106.71"));
		// back on the map tab, another item's location routes to that item
		new android.app.Instrumentation().callActivityOnResume(map);
		Intent item = new Intent(app(), TsouDetailsActivity.class).putExtra("ExtraType", "company")
				.putExtra("ExtraID", "4101").putExtra("ExtraLAT", "25.9915").putExtra("ExtraLNG", "105.6662");
		TsouDetailsActivity other = start(TsouDetailsActivity.class, item);
		other.findViewById(R.id.content_location_iv).performClick();
		// An item opened with its own coordinates in the extras routes there, not to the map's
		// company.
		assertTrue(next(other).toUri(0).contains("destination=25.9915,105.6662"));

		shadowOf(app()).checkActivities(true);
		// With no map app, routing offers the map APK, which a service made with IS_UPDATE false
		// downloads.
		TsouConfig.IS_UPDATE = false;
		service();
		other.findViewById(R.id.content_location_iv).performClick();
		yes();
		waitFor(() -> "下载完成".equals(notified()));
		assertTrue(file(MAP_APK).length() > 0);
	}

	@Test
	public void mapTabCentresAndZoomsOnUserAndCompany() {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(26.6);
		l.setLongitude(106.73);
		shadowOf((LocationManager) app().getSystemService("location")).simulateLocation(l);
		// Re-running onCreate reads the simulated fix into the shared latitude and longitude.
		app().onCreate();
		MapController mc = shownMap(tab(MainMapActivity.class, 3));
		// The centre is the midpoint of user and company, in millionths of a degree: (26.6 +
		// 26.58) / 2 = 26.59 and (106.73 + 106.71) / 2 = 106.72.
		assertEquals(26590000, mc.getCenter().getLatitudeE6());
		assertEquals(106720000, mc.getCenter().getLongitudeE6());
		assertEquals(12, mc.getZoomLevel()); // ~3 km apart
	}

	@Test
	public void navigateWithAndWithoutMapApp() {
		MainMapActivity map = tab(MainMapActivity.class, 3);
		// With no user position the map centres on the company, at longitude 106.71.
		assertEquals(106710000, shownMap(map).getCenter().getLongitudeE6());
		map.findViewById(R.id.map_nav).performClick();
		Intent nav = next(map);
		// Navigation goes to Google Maps with the company as the destination.
		assertEquals("com.google.android.apps.maps", nav.getComponent().getPackageName());
		assertTrue(nav.getDataString().contains("daddr=26.58,106.71"));

		shadowOf(app()).checkActivities(true);
		map.findViewById(R.id.map_nav).performClick();
		yes();
		// Without a map app the test confirms the download prompt, then waits for the install
		// prompt that follows once the APK is saved.
		waitFor(() -> "是否安装?".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertTrue(file(MAP_APK).length() > 0);
		// the progress dialog was shown and is closed
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
	}

	@Test
	public void zoomByDistance() {
		MapController mc = new MapView(app()).getController();
		// Pairs of distance and expected zoom: 50 and below give 18, 51 gives 17, 3000 gives 12,
		// 1000000 gives 4 and 1000001 gives 3.
		int[][] cases = { { 0, 18 }, { 50, 18 }, { 51, 17 }, { 3000, 12 }, { 1000000, 4 }, { 1000001, 3 } };
		for (int[] c : cases) {
			BaiDuMap_Service.getInstance(app()).setMapZoom(mc, c[0]);
			assertEquals(c[1], mc.getZoomLevel());
		}
	}

	@Test
	public void fileNameFromHeader() {
		BasicHttpResponse r = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		// No header gives null, a header without a filename gives an empty name, and a quoted
		// filename comes back without its quotes.
		assertNull(Utils.getDownloadFileName(r));
		r.setHeader("Content-Disposition", "attachment");
		assertEquals("", Utils.getDownloadFileName(r));
		r.setHeader("Content-Disposition", "attachment; filename=\"a b.apk\"");
		assertEquals("a b.apk", Utils.getDownloadFileName(r));
	}

	@Test
	public void failedDownloadsEndWithTheirNotice() {
		TsouConfig.IS_UPDATE = false; // the map APK's answer has no Content-Disposition
		DownloadService.DownloadBinder b = service();
		// Put back at once, so the service built further down downloads the update.
		TsouConfig.IS_UPDATE = true;
		boolean[] told = { false };
		// The callback marks that the download has ended.
		b.addCallback(r -> told[0] = true);
		b.start();
		waitFor(() -> told[0]);
		// The failed map download reports a missing file and leaves nothing on disk.
		assertEquals("文件不存在", notified());
		assertFalse(file(MAP_APK).exists());
		// a folder stands under the update's name: the write fails, and that ends the download too
		assertTrue(file("zhihuiguiyang.apk").mkdirs());
		DownloadService.DownloadBinder u = service();
		told[0] = false;
		u.addCallback(r -> told[0] = true);
		u.start();
		waitFor(() -> told[0]);
		// The failed write is reported as a network problem.
		assertEquals("网络问题", notified());
		// The folder is removed so later tests can save the update under that name.
		assertTrue(file("zhihuiguiyang.apk").delete());
	}
}
