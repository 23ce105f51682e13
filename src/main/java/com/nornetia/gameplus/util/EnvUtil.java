/*
 * Holds a single static application Context, which CheckNetWork reads; it stays null until
 * setApplicationContext is called.
 */
package com.nornetia.gameplus.util;

/**
 * 工具类
 */

import android.content.Context;

public class EnvUtil {

	private static Context mContext; // application上下文

	// 注意，该context是application context
	public static Context getApplicationContext() {
		return mContext;
	}

	// 注意，该context必须是application context
	public static void setApplicationContext(Context context) {
		EnvUtil.mContext = context;
	}

}
