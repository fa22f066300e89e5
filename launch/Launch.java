/*
 * Walks the app's start-up path under Robolectric, from the launcher activity to the home tab, and
 * records what the home tab ends up showing. Robolectric never launches an activity on its own, so
 * each step reads back the Intent the previous activity fired and builds the next activity from it
 * by hand. The chain therefore needs AppStart to start something and the current tab to carry a
 * content intent. StandInServer runs for the whole walk and is stopped in the finally block even
 * when a step throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tsou.lib.activity.AppStart;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.ChannelBean;
import tsou.widget.MyGridView;

/**
 * The app's start (README): the stand-in server, then AppStart, its intent to MainTabhostActivity and the home
 * tab; prints what the home screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(80);
		try {
			AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
			// Reads the Intent that AppStart passed to startActivity; nothing has been launched
			// for it yet.
			Intent main = shadowOf(start).getNextStartedActivity();
			System.out.println("AppStart -> " + main.getComponent().getClassName());
			MainTabhostActivity tabs = Robolectric.buildActivity(MainTabhostActivity.class, main).setup().get();
			// MainTabhostActivity has already called setCurrentTab with the index of
			// TAB_DEFAULT_CHECKED, so this is the intent behind the default tab.
			Intent homeIntent = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
			System.out.println("tab " + tabs.getTabHost().getCurrentTab() + " -> " + homeIntent.getComponent().getClassName());
			// visible() attaches the window, which the later measure, layout and draw of the decor
			// view rely on.
			MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, homeIntent).setup().visible().get();
			View root = home.getWindow().getDecorView();
			// Idles the main looper for 20 s in 50 ms steps, so results posted back from
			// background loads (channel list, ads) get delivered before anything is printed.
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			System.out.println("Home channels:");
			// MainHomeActivity fills this shared list when its channel load succeeds.
			for (ChannelBean channel : AppShareData.channelList) {
				System.out.println("  " + channel.getTitle() + " (" + channel.getType() + ")");
			}
			System.out.println("Home screen shows:");
			print(root, "  ");
			// 720 px is the 360dp width at xhdpi (2x). The height is left unspecified so the whole
			// content is measured rather than cut to the screen height.
			root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			root.layout(0, 0, 720, root.getMeasuredHeight());
			Bitmap bitmap = Bitmap.createBitmap(720, root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/home.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("wrote target/home.png");
		} finally {
			server.stop();
		}
	}

	/**
	 * Prints a visible view tree with one indent step per level. Views that are not VISIBLE are
	 * skipped along with their whole subtree. ViewGroups print nothing for themselves and only
	 * recurse.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = view.getClass().getSimpleName();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + name + " \"" + ((TextView) view).getText() + "\"");
		} else if (view instanceof MyGridView || !(view instanceof ViewGroup)) {
			System.out.println(indent + name + (view instanceof MyGridView ? " " + ((MyGridView) view).getCount() + " items" : ""));
		}
		// A MyGridView's children are not walked; its printed item count replaces them.
		if (view instanceof ViewGroup && !(view instanceof MyGridView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// No extra space is added below android.R.id.content, so the app's own layout
				// lines up with the content frame.
				print(((ViewGroup) view).getChildAt(i), indent + (view.getId() == android.R.id.content ? "" : " "));
			}
		}
	}
}
