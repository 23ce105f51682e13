package com.nornetia.gameplus.util;

import unnamed.UrlUtil;

public class EncoderUtil {

	/** UTF-8 form encoding; null becomes "". */
	public static String encode(String text) {
		return UrlUtil.urlEncode(text);
	}
}
