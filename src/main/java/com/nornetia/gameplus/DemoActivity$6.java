package com.nornetia.gameplus;

import android.view.View;

/** Logs out. */
class DemoActivity$6 implements View.OnClickListener {
	final DemoActivity this$0;

	DemoActivity$6(DemoActivity activity) {
		this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		GamePlus.my_logout(this$0, new DemoActivity$6$1(this));
	}
}
