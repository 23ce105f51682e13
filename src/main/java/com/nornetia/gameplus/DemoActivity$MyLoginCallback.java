package com.nornetia.gameplus;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

class DemoActivity$MyLoginCallback implements LoginCallback {

	final DemoActivity activity;

	DemoActivity$MyLoginCallback(DemoActivity demoActivity) {
		activity = demoActivity;
	}

	@Override
	public void callback(int code, String msg, Map data) {
		// Code 0 always posts LOGIN_SUCCESS, even with null data. Code 1 posts LOGIN_FAILURE.
		// Other codes post nothing.
		if (code == 0) {
			if (data != null) {
				String ticket = (String) data.get("ticket");
				String userid = (String) data.get("userid");
				ToastUtil.showMessage(activity, (new StringBuilder(
						"登录成功:userid=")).append(userid).toString());
			}
			activity.sendMessage(DemoActivity.LOGIN_SUCCESS);
		} else if (code == 1) {
			activity.sendMessage(DemoActivity.LOGIN_FAILURE);
		}
	}
}
