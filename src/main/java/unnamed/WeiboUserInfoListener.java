/*
 * Relays the users/show result from the worker thread to the screen's handler, which parses the
 * body for the screen name on code 6.
 */
package unnamed;

import android.os.Message;

import com.belvatro.android.share.sdk.service.activity.WeiboShareActivity;

/** The older Weibo screen's users/show answer: 6 with the body, 7 on failure. */
public class WeiboUserInfoListener implements ShareCallback {
	final WeiboShareActivity activity;

	public WeiboUserInfoListener(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String body) {
		WeiboShareActivity.getHandler(activity).sendMessage(Message.obtain(null, 6, body));
	}

	@Override
	public void onFailure(WeiboException e) {
		// The exception is dropped; code 7 carries no detail to the screen.
		WeiboShareActivity.getHandler(activity).sendEmptyMessage(7);
	}
}
