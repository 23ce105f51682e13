/*
 * Routes the user-info request outcome into the activity's handler. The raw body goes out as
 * message 6 for screen-name parsing, while a failure sends 7, which shows a toast and logs out.
 */
package unnamed;

import android.os.Message;

import com.belvatro.android.gt.sdk.share.service.activity.WeiboShareActivity;

public class UserInfoCallback implements ShareCallback {
	final WeiboShareActivity activity;

	public UserInfoCallback(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(WeiboException e) {
		ShareLogger.log("WeiboShareActivity", "share fail at " + e.getMessage(), e);
		WeiboShareActivity.getHandler(activity).sendEmptyMessage(7);
	}

	@Override
	public void onSuccess(String body) {
		ShareLogger.log("WeiboShareActivity", body);
		WeiboShareActivity.getHandler(activity).sendMessage(Message.obtain(null, 6, body));
	}

}
