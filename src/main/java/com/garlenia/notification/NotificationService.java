/*
 * Schedules one local notification per start command on a shared Timer, using the DELAY, TITLE,
 * CONTENT, ICON, ID and PERIOD extras. A zero period fires once; otherwise it repeats every period
 * seconds. On destroy, the latest id's notification is cancelled and the timer is stopped.
 */
package com.garlenia.notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

public class NotificationService extends Service {
	private int notificationId = 0;
	// runs this service's notifications; cancelled with the service
	private final Timer timer = new Timer();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Example: a delay of 2.7 and a period of 60 give a first run after 2000 ms, then one every
	 * 60000 ms.
	 */
	private void scheduleNotification(float delay, String title, int icon,
			String content, int id, long period) {
		NotificationHelper.NotificationLocal notification = NotificationHelper
				.createNotification(id, icon, title, content, "");
		// the delay is truncated to whole seconds before conversion
		if (period == 0)
			timer.schedule(notification, (long) delay * 1000);
		else
			timer.schedule(notification, (long) delay * 1000, period * 1000);
	}

	private void cancelNotification(int notificationId) {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
				.cancel(notificationId);
	}

	@Override
	public void onDestroy() {
		cancelNotification(notificationId);
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			float delay = intent.getFloatExtra("DELAY", 0);
			String content = intent.getStringExtra("CONTENT");
			String title = intent.getStringExtra("TITLE");
			int icon = intent.getIntExtra("ICON", 0);
			// Each command overwrites notificationId, so onDestroy cancels only the latest id; a
			// null intent is caught below and schedules nothing.
			notificationId = intent.getIntExtra("ID", 0);

			long period = intent.getLongExtra("PERIOD", 0);

			scheduleNotification(delay, title, icon, content, notificationId,
					period);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return START_NOT_STICKY;
	}
}
