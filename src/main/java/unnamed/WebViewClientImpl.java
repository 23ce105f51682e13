package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quararex.sysdev.act.activity.WebViewActivity;

/**
 * Keeps the activity page's links in its own web view.
 */
public class WebViewClientImpl extends WebViewClient {
	private final WebViewActivity activity;

	public WebViewClientImpl(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
