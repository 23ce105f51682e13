/*
 * Builds local notifications for timers to post. createNotification wraps the id, icon and texts
 * in a TimerTask, and each run builds a notification whose tap starts the app's launch activity.
 * setContext must run before any task runs, because run reads the static context.
 */
package com.garlenia.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

/**
 * Local notifications of the game; tapping one opens the game.
 */
public class NotificationHelper {
	static Context context = null;

	public static void setContext(Context ctx) {
		// Only the application context is kept, so no activity is held after it goes away.
		context = ctx.getApplicationContext();
	}

	/** A notification that is posted each time the timer runs it. */
	public static class NotificationLocal extends TimerTask {
		private final int id;
		private final int icon;
		private final String title;
		private final String content;
		private final String ticker;

		NotificationLocal(int id, int icon, String title, String content, String ticker) {
			this.id = id;
			this.icon = icon;
			this.title = title;
			this.content = content;
			this.ticker = ticker;
		}

		@Override
		public void run() {
			Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// The id serves as both the PendingIntent request code and the notification id, so
			// posting the same id again replaces the earlier notification.
			PendingIntent tap = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);
			// With auto-cancel, a tap both opens the game and removes the notification.
			Notification n = new Notification.Builder(context).setSmallIcon(icon).setContentTitle(title)
					.setContentText(content).setTicker(ticker).setContentIntent(tap).setAutoCancel(true).build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n);
		}
	}

	public static NotificationLocal createNotification(int id, int icon, String title, String content, String ticker) {
		return new NotificationLocal(id, icon, title, content, ticker);
	}
}
