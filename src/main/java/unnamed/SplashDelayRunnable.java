package unnamed;

import android.app.Activity;
import android.content.Intent;

import jp.co.gu3.allenCN.SdgAppUpgrade;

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
		activity.startActivity(new Intent(activity, SdgAppUpgrade.class));
		activity.finish();
	}
}
