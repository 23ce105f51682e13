package com.nornetia.gameplus;

import android.view.View;

/** Activates this device with the platform. */
class DemoActivity$5 implements View.OnClickListener {
	final DemoActivity this$0;

	DemoActivity$5(DemoActivity activity) {
		this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		GamePlus.my_activate(this$0, new DemoActivity$5$1(this));
	}
}
