package com.nornetia.gameplus.util;

import com.nornetia.gameplus.config.Config;

/**
 * The X-Signature of a request: MD5 of the app id and the plain parameter text.
 */
public class SignUtil {

	public static String sign(String text) {
		return MD5Util.md5(Config.APP_ID + text);
	}
}
