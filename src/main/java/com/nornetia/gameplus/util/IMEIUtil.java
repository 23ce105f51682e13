package com.nornetia.gameplus.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import unnamed.DeviceUtils;

public class IMEIUtil {

	/** The device id and the Android id, as one text. */
	public static String getDeviceIdAndroidId(Context context) {
		return DeviceUtils.getDeviceId(context) + DeviceUtils.getAndroidId(context);
	}

	/** The SIM's serial number; "" when it can't be read. */
	public static String getSimId(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}
}
