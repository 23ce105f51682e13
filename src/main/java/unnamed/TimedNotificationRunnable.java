package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garlenia.notification.NotificationService;

import jp.co.gu3.sword.Allen;

/**
 * Asks NotificationService for a local notification: after delay seconds, repeated every
 * interval seconds (0: once). The service's intent is kept as Allen's launch intent, which
 * cancelNotification stops.
 */
public class TimedNotificationRunnable implements Runnable {
	private final float delay;
	private final String message;
	private final int index;
	private final long interval;

	public TimedNotificationRunnable(float delay, String message, int index, long interval) {
		this.delay = delay;
		this.message = message;
		this.index = index;
		this.interval = interval;
	}

	@Override
	public void run() {
		Context context = Allen.getContext();
		Intent intent = new Intent(context, NotificationService.class);
		intent.putExtra("DELAY", delay);
		intent.putExtra("CONTENT", message);
		intent.putExtra("TITLE", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
		intent.putExtra("ICON", context.getApplicationInfo().icon);
		intent.putExtra("ID", index);
		intent.putExtra("PERIOD", interval);
		Allen.setLaunchIntent(intent);
		context.startService(intent);
	}
}
