/*
 * Click handler that logs out through WeiboShareActivity.logoutActivity, the same step the screen
 * handler takes after a Weibo error or a failed name fetch.
 */
package unnamed;

import android.view.View;

import com.belvatro.android.gt.sdk.share.service.activity.WeiboShareActivity;

public class ChangeAccountClickListener implements View.OnClickListener {
	final WeiboShareActivity activity;

	public ChangeAccountClickListener(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WeiboShareActivity.logoutActivity(activity);
	}

}
