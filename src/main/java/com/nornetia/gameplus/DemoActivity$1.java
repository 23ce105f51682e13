package com.nornetia.gameplus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * The demo's handler: a login shows the user and the demo panel, a logout hides the panel.
 */
class DemoActivity$1 extends Handler {
	final DemoActivity this$0;

	DemoActivity$1(DemoActivity activity) {
		super(Looper.getMainLooper());
		this$0 = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		this$0.updateUserInfo();
		if (this$0.view_demo != null) {
			this$0.view_demo.setVisibility(msg.what == DemoActivity.LOGIN_SUCCESS ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
