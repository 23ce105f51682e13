/*
 * Shows toasts by posting them to the main looper, so callers on worker threads can show messages.
 * The text and duration are fixed at call time.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread: each is shown from the main looper.
 */
public class ToastUtil {

	public static void showMessage(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void showMessage(Context context, int resId, int duration) {
		// The resource string is resolved on the calling thread, before posting.
		show(context, context.getString(resId), duration);
	}

	private static void show(final Context context, final String message, final int duration) {
		// A new main-looper Handler is created for each call, and the toast appears only after
		// this method has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, message, duration).show();
			}
		});
	}
}
