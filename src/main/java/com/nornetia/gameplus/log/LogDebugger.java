package com.nornetia.gameplus.log;

import android.util.Log;

import com.nornetia.gameplus.config.Assembly;

/**
 * Debug output of the platform SDK; println and info show only while Assembly.showDebugLog is set.
 */
public class LogDebugger {
	private static final String TAG = "GamePlus";

	public static void println(String message) {
		if (Assembly.showDebugLog) {
			Log.d(TAG, "" + message);
		}
	}

	public static void info(String tag, String message) {
		if (Assembly.showDebugLog) {
			Log.i(tag, "" + message);
		}
	}

	public static void exception(String message) {
		Log.e(TAG, "" + message);
	}

	public static void exception(String message, Throwable t) {
		Log.e(TAG, "" + message, t);
	}
}
