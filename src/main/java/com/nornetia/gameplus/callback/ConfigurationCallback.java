package com.nornetia.gameplus.callback;

/**
 * code 0 with the data as JSON text, or -1 with the message.
 */
public interface ConfigurationCallback {
	void callback(int code, String message, String data);
}
