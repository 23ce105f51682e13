/*
 * Handles a login result. Code 0 shows the userid when data is present and posts LOGIN_SUCCESS;
 * code 1 posts LOGIN_FAILURE; any other code is ignored.
 */
package com.nornetia.gameplus;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

class MyLoginCallback implements LoginCallback {

	final DemoActivity activity;

	MyLoginCallback(DemoActivity demoActivity) {
		activity = demoActivity;
	}

	@Override
	public void callback(int code, String msg, Map data) {
		if (code == 0) {
			if (data != null) {
				String userid = (String) data.get("userid");
				ToastUtil.showMessage(activity, "登录成功:userid=" + userid);
			}
			// This sits outside the null check, so success is posted even when data is null.
			activity.sendMessage(DemoActivity.LOGIN_SUCCESS);
		} else if (code == 1) {
			activity.sendMessage(DemoActivity.LOGIN_FAILURE);
		}
	}
}
