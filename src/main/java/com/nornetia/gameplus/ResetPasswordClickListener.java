package com.nornetia.gameplus;

import android.view.View;

class ResetPasswordClickListener implements View.OnClickListener {

	final DemoActivity activity;

	ResetPasswordClickListener(DemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Bound to btn_push, yet it opens the password reset view.
		GamePlus.my_resetPwView(activity, new DemoResetPasswordCallback(), false, true);
	}

}
