/*
 * Callback for the reset-password view whose body ignores every result.
 */
package com.nornetia.gameplus;

import com.nornetia.gameplus.callback.LoginCallback;

import java.util.Map;

class DemoResetPasswordCallback implements LoginCallback {

	@Override
	public void callback(int code, String msg, Map datas) {
	}

}
