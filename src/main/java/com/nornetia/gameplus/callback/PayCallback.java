/*
 * Receives an int result code, a message and a result map.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

/**
 * 充值回调接口
 */
public interface PayCallback {

	public void callback(int resultcode, String resultmessage, Map resultmap);
}
