package com.nornetia.gameplus.util;

public class StringUtils {

	/** True for null, "" and the text "null". */
	public static boolean isNull(String text) {
		return text == null || text.length() == 0 || "null".equals(text);
	}

	/** True for null and text of white space only. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
