package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvatro.android.share.sdk.service.activity.WeiboShareActivity;
import com.belvatro.android.share.sdk.test.MainActivity;

/** Opens the Weibo screen for a text, with the token the demo holds. */
public class DemoWeiboShareClickListener implements View.OnClickListener {
	final MainActivity activity;

	public DemoWeiboShareClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("weicoAppDesc", "Share SDK demo");
		bundle.putString("appKey", MainActivity.getAppId(activity));
		bundle.putString("redirectUrl", MainActivity.getBackUrl(activity));
		WeiboToken token = MainActivity.getToken(activity);
		bundle.putString("token", token == null ? null : token.getAccessToken());
		activity.startActivity(new Intent(activity, WeiboShareActivity.class).putExtra("bundle", bundle));
	}
}
