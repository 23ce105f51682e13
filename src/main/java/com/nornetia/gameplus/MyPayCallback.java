/*
 * Shows the SDK's message as a toast when the payment code is 0. Any other code produces no
 * feedback.
 */
package com.nornetia.gameplus;

import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

class MyPayCallback implements PayCallback {

	final DemoActivity activity;

	private MyPayCallback(DemoActivity demoActivity) {
		activity = demoActivity;
	}

	@Override
	public void callback(int code, String msg, Map data) {
		if (code == 0) {
			// Joining with "" shows the text "null" for a null msg instead of throwing.
			ToastUtil.showMessage(activity, "" + msg);
		}
	}

}
