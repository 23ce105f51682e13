package unnamed;

import android.webkit.WebView;

import com.quararex.sysdev.act.activity.WebViewActivity;

/**
 * The activity page's navigation: back goes back in the page's history, or closes the page.
 */
public class WebViewController {
	private final WebViewActivity activity;

	public WebViewController(WebViewActivity activity) {
		this.activity = activity;
	}

	public void handleBackPressed() {
		WebView web = WebViewActivity.getWebView(activity);
		if (web != null && web.canGoBack()) {
			web.goBack();
		} else {
			activity.finish();
			ActivityLauncher.closed();
		}
	}
}
