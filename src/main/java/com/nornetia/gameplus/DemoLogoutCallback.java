/*
 * Turns a logout result into UI feedback. Code 0 posts LOGIN_OUT to the demo activity and shows a
 * success toast; any other code shows an error with the "msg" value from data.
 */
package com.nornetia.gameplus;

import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

class DemoLogoutCallback implements LogoutCallback {

	final LogoutClickListener listener;

	DemoLogoutCallback(LogoutClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void callback(int code, String msg, Map data) {
		if (code == 0) {
			listener.activity.sendMessage(DemoActivity.LOGIN_OUT);
			ToastUtil.showMessage(listener.activity, "注销成功 ");
		} else {
			// Precondition: data must be non-null for non-zero codes, because msg is read from it.
			ToastUtil.showMessage(listener.activity, "注销出错 " + data.get("msg"));
		}
	}

}
