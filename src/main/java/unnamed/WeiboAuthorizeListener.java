/*
 * Passes the older WeiboShareActivity's token result on to that activity's handler as an empty
 * message, so a null token is treated as a failed authorization.
 */
package unnamed;

import com.belvatro.android.share.sdk.service.activity.WeiboShareActivity;

/** The older Weibo screen's authorization: 3 with a token, 4 without. */
public class WeiboAuthorizeListener implements WeiboAuthCallback {
	final WeiboShareActivity activity;

	public WeiboAuthorizeListener(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTokenReceived(WeiboToken token) {
		WeiboShareActivity.getHandler(activity).sendEmptyMessage(token != null ? 3 : 4);
	}
}
