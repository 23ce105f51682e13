package com.garlenia.gcm;

import android.content.Context;
import android.util.Log;

/**
 * Google Cloud Messaging needs Google Play services; checkPlayServices tells whether they are
 * installed.
 */
public class GcmHelper {
	public static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";
	static Context context = null;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static boolean checkPlayServices() {
		try {
			context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
			return true;
		} catch (Exception e) {
			Log.i("GcmHelper", "Google Play services are not installed; no GCM messages.");
			return false;
		}
	}
}
