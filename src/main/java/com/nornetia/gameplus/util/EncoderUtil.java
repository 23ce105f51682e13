package com.nornetia.gameplus.util;

import java.net.URLEncoder;

public class EncoderUtil {

	/** UTF-8 form encoding; null becomes "". */
	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}
}
