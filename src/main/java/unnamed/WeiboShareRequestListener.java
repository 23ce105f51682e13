/*
 * Turns the post's outcome on the worker thread into a message for the screen's handler, so the
 * screen reacts on its own looper.
 */
package unnamed;

import android.os.Message;

import com.belvatro.android.share.sdk.service.activity.WeiboShareActivity;

/** The older Weibo screen's post answer: 2 posted, 0 with the error body. */
public class WeiboShareRequestListener implements ShareCallback {
	final WeiboShareActivity activity;

	public WeiboShareRequestListener(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String body) {
		WeiboShareActivity.getHandler(activity).sendEmptyMessage(2);
	}

	@Override
	public void onFailure(WeiboException e) {
		// The failure text rides in obj; code 0 checks it to decide whether to switch account.
		WeiboShareActivity.getHandler(activity).sendMessage(Message.obtain(null, 0, e.getMessage()));
	}
}
