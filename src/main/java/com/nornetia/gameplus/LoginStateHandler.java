package com.nornetia.gameplus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * The demo's handler: a login shows the user and the demo panel, a logout hides the panel.
 */
class LoginStateHandler extends Handler {
	final DemoActivity activity;

	LoginStateHandler(DemoActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.updateUserInfo();
		if (activity.view_demo != null) {
			activity.view_demo.setVisibility(msg.what == DemoActivity.LOGIN_SUCCESS ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
