package com.nornetia.gameplus.util;

import unnamed.Hasher;

public class MD5Util {

	/** MD5 of the UTF-8 text, as 32 lower-case hex digits. */
	public static String md5(String text) {
		return Hasher.hash(text);
	}
}
