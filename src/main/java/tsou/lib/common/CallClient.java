/*
 * Web page client that switches a ViewSwitcher from its loading child to the page once a load
 * finishes.
 */
package tsou.lib.common;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewSwitcher;

/** 页面加载完后由加载视图(child 0)切换到网页(child 1) */
public class CallClient extends WebViewClient {
	private ViewSwitcher mViewSwitcher;

	public CallClient(Context context, ViewSwitcher switcher) {
		mViewSwitcher = switcher;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Later loads find child 1 already shown, so the switcher is left alone instead of being
		// set again.
		if (mViewSwitcher.getDisplayedChild() == 0) {
			mViewSwitcher.setDisplayedChild(1);
		}
	}
}
