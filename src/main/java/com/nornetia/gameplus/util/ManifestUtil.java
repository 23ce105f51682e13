/*
 * Reads the app's channel from manifest meta-data and its version name from the package manager.
 * The channel is kept in a static field, and a value set earlier takes priority over the
 * meta-data.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The channel (market code) and version of the app.
 */
public class ManifestUtil {
	/** The channel; set by GamePlus.setMarketCode or from the meta-data APPLICATION_CHANNEL. */
	public static String marketCode = "";

	public static void initMarketCode(Context context) {
		// A channel that is already set and not blank wins, so this only fills an empty value and
		// can safely be called again.
		if (!StringUtils.isBlank(marketCode)) {
			return;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// With no such meta-data the channel stays as it was, possibly "".
			if (info.metaData != null && info.metaData.get("APPLICATION_CHANNEL") != null) {
				marketCode = "" + info.metaData.get("APPLICATION_CHANNEL");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getMarketCode() {
		return marketCode;
	}

	public static String getApkVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any package-manager failure yields "" rather than null.
			return "";
		}
	}
}
