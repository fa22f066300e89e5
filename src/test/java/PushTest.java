/*
 * Covers the notification service started at boot and two configurable home parts. The push test
 * sets TsouConfig.IS_NEED_TS only while AppStart is set up, takes the service intent AppStart
 * started and runs TsouNotificationService itself through runService. part sets
 * TsouConfig.HOME_DEFINED_TYPE, opens the home into the static home field and waits for one child
 * per requested part; chid reads the ChannelBean each child view carries as its tag.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.HomePart;
import tsou.notification.TsouNotificationService;

public class PushTest extends AppTest {

	private static void runService(Intent intent) {
		ServiceController<TsouNotificationService> c = Robolectric.buildService(TsouNotificationService.class, intent);
		c.create().startCommand(0, 1);
		// Waits for the service to stop itself, so its notification is posted before the checks.
		waitFor(() -> shadowOf(c.get()).isStoppedBySelf());
	}

	@Test
	public void pushMessageBecomesOneNotification() {
		TsouConfig.IS_NEED_TS = true;
		AppStart start;
		try {
			start = Robolectric.buildActivity(AppStart.class).setup().get();
		} finally {
			TsouConfig.IS_NEED_TS = false;
		}
		Intent intent = shadowOf(start).getNextStartedService();
		NotificationManager nm = (NotificationManager) start.getSystemService(Context.NOTIFICATION_SERVICE);
		runService(intent);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("贵阳大数据博览会开幕", n.extras.getString(Notification.EXTRA_TEXT));
		// The notification's pending intent holds two intents; the second opens the details of
		// item 1001.
		Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
		assertEquals(2, opens.length);
		assertEquals(TsouDetailsActivity.class.getName(), opens[1].getComponent().getClassName());
		assertEquals("1001", opens[1].getStringExtra("ExtraID"));
		// the same message is not shown twice
		nm.cancelAll();
		// After cancelling, the same intent run again posts nothing.
		runService(intent);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	private static MainHomeActivity home;

	private static ViewGroup part(int i, HomePart... parts) {
		TsouConfig.HOME_DEFINED_TYPE = parts;
		home = start(MainHomeActivity.class, new Intent());
		ViewGroup p = home.findViewById(R.id.home_parts);
		waitFor(() -> p.getChildCount() == parts.length);
		return (ViewGroup) p.getChildAt(i);
	}

	private static String chid(ViewGroup part, int i) {
		return ((ChannelBean) part.getChildAt(i).getTag()).getId();
	}

	@Test
	public void homeLineShowsAndOpensChannels() {
		// With start 5 and end 7 the line shows channels 5 and 6; child 1 is channel 6, id 107.
		TsouConfig.LINE_DATA_START = 5;
		TsouConfig.LINE_DATA_END = 7;
		try {
			ViewGroup line = part(0, HomePart.LINE);
			assertEquals(2, line.getChildCount());
			line.getChildAt(1).performClick();
			Intent list = next(home);
			assertEquals(TsouListActivity.class.getName(), list.getComponent().getClassName());
			assertEquals("107", list.getStringExtra("ExtraChid"));
		} finally {
			// Puts back 0 and -1 so later homes use their usual range.
			TsouConfig.LINE_DATA_START = 0;
			TsouConfig.LINE_DATA_END = -1;
		}
	}

	@Test
	public void recommendViewsShowTheirPositions() {
		// Position 6 gives channel 107; with two multi slots, only positions 3 and 4 of the array
		// are used, giving 104 and 105.
		TsouConfig.SINGLE_RECOMMEND_POS = new int[] { 6 };
		TsouConfig.MULTI_RECOMMEND_POS_ARRAY = new int[] { 3, 4, 1 };
		TsouConfig.MULTI_RECOMMEND_NUM = 2;
		try {
			ViewGroup single = part(0, HomePart.SINGLE_RECOMMEND, HomePart.MULTI_RECOMMEND);
			assertEquals(1, single.getChildCount());
			assertEquals("107", chid(single, 0));
			ViewGroup multi = (ViewGroup) ((ViewGroup) single.getParent()).getChildAt(1);
			assertEquals(2, multi.getChildCount());
			assertEquals("104,105", chid(multi, 0) + "," + chid(multi, 1));
		} finally {
			// Puts back the values the other tests expect.
			TsouConfig.SINGLE_RECOMMEND_POS = new int[1];
			TsouConfig.MULTI_RECOMMEND_POS_ARRAY = null;
			TsouConfig.MULTI_RECOMMEND_NUM = 3;
		}
	}
}
