package com.garlenia.lib;

import android.content.Context;

/***
 * Holds the game activity for the app-level calls of native code.
 ***/
public class AppHelper {
	static Context context = null;

	public static void setContext(Context ctx) {
		context = ctx;
	}
}
