/*
 * Collects the device's model, brand, system release, SDK level, screen size and channel into one
 * JSON text.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONObject;

public class PhoneInfoUtil {

	/** The device's model, system and screen as JSON, sent with the activation. */
	public static String getInfoJson(Context context) {
		JSONObject json = new JSONObject();
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			json.put("model", Build.MODEL);
			json.put("brand", Build.BRAND);
			json.put("os_version", Build.VERSION.RELEASE);
			json.put("sdk_int", Build.VERSION.SDK_INT);
			// Width x height in pixels, for example 1080x1920 on a phone held upright; the order
			// follows the current orientation.
			json.put("screen", dm.widthPixels + "x" + dm.heightPixels);
			// This is "" unless the channel was set or read from the manifest earlier.
			json.put("channel", ManifestUtil.getMarketCode());
		} catch (Exception e) {
			// A failed put keeps the keys added before it, and that partial JSON is still
			// returned.
			e.printStackTrace();
		}
		return json.toString();
	}
}
