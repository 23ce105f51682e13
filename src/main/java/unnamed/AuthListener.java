package unnamed;

import android.widget.Toast;

import com.belvatro.android.share.sdk.test.MainActivity;

/** The older share demo's Weibo authorization: keeps the token and says who is logged in. */
public class AuthListener implements WeiboAuthCallback {
	final MainActivity activity;

	public AuthListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTokenReceived(WeiboToken token) {
		MainActivity.setToken(activity, token);
		Toast.makeText(activity, token == null ? "授权失败" : "授权成功 uid=" + token.getUid(), Toast.LENGTH_SHORT).show();
	}
}
