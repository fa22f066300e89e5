import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.lib.base.AppShareData;

/** Starts the stand-in server once per JVM, resets it and the logged-in user before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void resetServer() throws Exception {
		// Kept in the system properties, so one server lives per JVM across all test classes and
		// port 80 is bound once.
		Object server = System.getProperties().get("standin.server");
		if (server == null) {
			server = StandInServer.start(80);
			System.getProperties().put("standin.server", server);
		}
		server.getClass().getMethod("reset").invoke(server);
		// Every test starts logged out. Tests that need a user set one after this.
		AppShareData.userId = "";
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	static void waitFor(BooleanSupplier condition) {
		// Gives up after 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Runs the tasks posted to the main thread, then sleeps so worker threads can post
			// more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs r with the stand-in server stopped, then starts it again. */
	static void offline(Runnable r) {
		StandInServer server = (StandInServer) System.getProperties().get("standin.server");
		server.stop();
		try {
			r.run();
		} finally {
			// Restarts the server even if r throws, and stores the new instance in place of the
			// stopped one for later tests.
			try {
				System.getProperties().put("standin.server", StandInServer.start(80));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	static <T extends Activity> T start(Class<T> clazz, Intent intent) {
		// setup drives the activity through create, start and resume, so its views are ready.
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	static Intent next(Activity activity) {
		// Null when nothing was started. Each call consumes the intent it returns.
		return shadowOf(activity).getNextStartedActivity();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
