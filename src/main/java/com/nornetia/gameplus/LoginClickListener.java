package com.nornetia.gameplus;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final DemoActivity activity;

	LoginClickListener(DemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the GamePlus login view. Its result goes to MyLoginCallback.
		GamePlus.my_loginView(activity,
				new MyLoginCallback(activity), true, true);
	}

}
