package unnamed;

import android.view.View;

import com.belvatro.android.share.sdk.service.activity.WeiboShareActivity;

/** Closes the older Weibo screen (its result code goes back as it stands). */
public class WeiboCloseClickListener implements View.OnClickListener {
	final WeiboShareActivity activity;

	public WeiboCloseClickListener(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
