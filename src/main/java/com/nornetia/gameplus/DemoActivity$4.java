package com.nornetia.gameplus;

import android.view.View;

class DemoActivity$4 implements View.OnClickListener {

	final DemoActivity this$0;

	DemoActivity$4(DemoActivity activity) {
		this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		// Bound to btn_push, yet it opens the password reset view.
		GamePlus.my_resetPwView(this$0, new DemoActivity$4$1(this), false, true);
	}

}
