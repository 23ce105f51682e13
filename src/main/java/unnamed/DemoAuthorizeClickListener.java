package unnamed;

import android.view.View;

import com.belvatro.android.share.sdk.test.MainActivity;

/** Authorizes Weibo for the demo's app key. */
public class DemoAuthorizeClickListener implements View.OnClickListener {
	final MainActivity activity;

	public DemoAuthorizeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainActivity.setAuthListener(activity, new AuthListener(activity));
		WeiboShareService.authorizeWeibo(activity, MainActivity.getAppId(activity), MainActivity.getBackUrl(activity),
				MainActivity.getAuthListener(activity));
	}
}
