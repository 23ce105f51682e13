package unnamed;

import jp.co.gu3.sword.Allen;

/**
 * Stops the notification service started last, which cancels its notification.
 */
public class CancelNotificationRunnable implements Runnable {

	@Override
	public void run() {
		Allen.getContext().stopService(Allen.getLaunchIntent());
	}
}
