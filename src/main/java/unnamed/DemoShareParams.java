package unnamed;

import com.belvatro.android.share.sdk.test.MainActivity;

/**
 * The older share demo's settings for its share sheet: its app id and its Weibo app key and
 * redirect URL (no WeChat app id, so the sheet offers Weibo alone).
 */
public class DemoShareParams extends ShareParams {
	final MainActivity activity;

	public DemoShareParams(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getAppId() {
		return "sharedemo";
	}

	@Override
	public ShareCredentials getWeiboCredentials() {
		return new ShareCredentials() {
			public String getAppKey() {
				return MainActivity.getAppId(activity);
			}

			public String getAppSecret() {
				return MainActivity.getBackUrl(activity);
			}
		};
	}
}
