package unnamed;

import android.content.Context;
import android.content.Intent;

import com.quararex.sysdev.act.activity.WebViewActivity;

/**
 * Opens an activity (event) page in WebViewActivity and reports its close to the listener.
 */
public class ActivityLauncher {
	public static final String ACTIVITY_URL = "http://act.gameservice.example/activity/";
	static ActivityCloseListener closeListener;

	public static void open(Context context, String activityName, String uid, int pkgType, String pkgCode,
			String extra, ActivityCloseListener listener) {
		closeListener = listener;
		String url = ACTIVITY_URL + UrlUtil.urlEncode(activityName) + "?uid=" + UrlUtil.urlEncode(uid)
				+ "&pkgtype=" + pkgType + "&pkgcode=" + UrlUtil.urlEncode(pkgCode)
				+ (extra == null ? "" : "&extra=" + UrlUtil.urlEncode(extra));
		context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
	}

	/** Called when the page closes. */
	public static void closed() {
		ActivityCloseListener listener = closeListener;
		closeListener = null;
		if (listener != null) {
			listener.onActivityClosed();
		}
	}
}
