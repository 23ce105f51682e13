/*
 * Receives an int code, a message string and a result map.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

/**
 * 注销回调接口
 *
 */
public interface LogoutCallback {
	public void callback(int what, String resultmessage, Map resultmap);
}
