/*
 * Routes the share request outcome into the activity's handler. A failure is logged and sent as
 * message 0 with the exception text, which the handler tests for a Weibo error. A success sends 2,
 * which finishes the activity.
 */
package unnamed;

import android.os.Message;

import com.belvatro.android.gt.sdk.share.service.activity.WeiboShareActivity;

public class ShareResultCallback implements ShareCallback {
	final WeiboShareActivity activity;
	
	public ShareResultCallback(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(WeiboException e) {
		ShareLogger.log("WeiboShareActivity", "share fail at " + e.getMessage(), e);
		WeiboShareActivity.getHandler(activity).sendMessage(Message.obtain(null, 0, e.getMessage()));
	}

	@Override
	public void onSuccess(String body) {
		ShareLogger.log("WeiboShareActivity", "share success " + body);
		WeiboShareActivity.getHandler(activity).sendEmptyMessage(2);
	}

}
