/*
 * Turns an authorization result into a handler message: a non-null token sends 3, which rechecks
 * the auth state, and a null token sends 4, which ends the share.
 */
package unnamed;

import com.belvatro.android.gt.sdk.share.service.activity.WeiboShareActivity;

public class AuthCallback implements WeiboAuthCallback {

	final WeiboShareActivity activity;
	
	public AuthCallback(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTokenReceived(WeiboToken token) {
		if (token != null) {
			WeiboShareActivity.getHandler(activity).sendEmptyMessage(3);
		} else {
			WeiboShareActivity.getHandler(activity).sendEmptyMessage(4);
		}
	}
	

}
