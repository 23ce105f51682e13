/*
 * Single-method hook handed one result map, with no code or message.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

public interface my_activateCodeCallback {
	public void callback(Map map);
}
