/*
 * Shows the ExtraWebUrl page in a WebView with JavaScript turned on.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ViewSwitcher;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.common.CallClient;

/** Shows the page ExtraWebUrl under the title ExtraTitle */
public class WebViewShow extends TsouProtocolActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_show);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// CallClient receives the layout's ViewSwitcher along with the activity.
		webView.setWebViewClient(new CallClient(this, (ViewSwitcher) findViewById(R.id.viewSwitcherWebLayout)));
		webView.loadUrl(getIntent().getStringExtra("ExtraWebUrl"));
	}
}
