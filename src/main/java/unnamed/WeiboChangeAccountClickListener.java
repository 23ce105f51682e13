package unnamed;

import android.view.View;

import com.belvatro.android.share.sdk.service.activity.WeiboShareActivity;

/** Drops the older Weibo screen's token and authorizes again. */
public class WeiboChangeAccountClickListener implements View.OnClickListener {
	final WeiboShareActivity activity;

	public WeiboChangeAccountClickListener(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WeiboShareActivity.switchAccount(activity);
	}
}
