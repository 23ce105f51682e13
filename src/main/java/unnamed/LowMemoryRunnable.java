package unnamed;

import android.app.Activity;

import com.garlenia.lib.UtilitiesJNI;

/**
 * Runs on the GL thread when memory is low: native code drops its unused resources.
 */
public class LowMemoryRunnable implements Runnable {
	private final Activity activity;

	public LowMemoryRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UtilitiesJNI.removeUnusedResource();
	}
}
