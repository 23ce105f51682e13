/*
 * Listens for connectivity broadcasts and checks every network the system reports, recording the
 * outcome in two static flags that the whole process can read. If any network is connected, it
 * sets networkConnected and broadcasts a quick-restart request carrying this app's package name.
 * If none is connected, it clears both flags.
 */
package com.belvatro.android.gt.sdk.push.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.BroadcastUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	/**
	 * Starts as true, so code that reads it before the first broadcast assumes the device is
	 * online.
	 */
	public static boolean networkConnected = true;
	/**
	 * This class only ever resets the flag to false, which it does each time the device goes
	 * offline.
	 */
	public static boolean restartRequested = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean networkAvailable = false;
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr != null) {
			NetworkInfo[] networkInfos = conMgr.getAllNetworkInfo();
			if (networkInfos != null) {
				// The loop stops at the first CONNECTED entry. A null manager or a null array
				// leaves networkAvailable false, so the offline branch runs.
				for (int i = 0; i < networkInfos.length && !networkAvailable; ++i) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						networkAvailable = true;
					}
				}
			}
		}
		if (networkAvailable) {
			networkConnected = true;
			Intent serviceIntent = new Intent(
					"com.belvatro.android.gt.sdk.push.intent.action.PUSH_QUICK_RESTART");
			serviceIntent.putExtra("PUSH_TARGET_PACKAGE", context
					.getPackageName());
			BroadcastUtil.sendBroadcast(context, serviceIntent);
		} else {
			networkConnected = false;
			restartRequested = false;
		}
	}

}
