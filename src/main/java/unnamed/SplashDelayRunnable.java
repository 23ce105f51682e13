package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Posted by SplashActivity after its delay: opens the upgrade gate and closes the splash.
 */
public class SplashDelayRunnable implements Runnable {

	private final Activity activity;

	public SplashDelayRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClassName(activity, "jp.co.gu3.allenCN.SdgAppUpgrade");
		activity.startActivity(intent);
		activity.finish();
	}
}
