/*
 * Button listener that logs out. DemoLogoutCallback reads this listener's activity to post
 * LOGIN_OUT and to show its toast.
 */
package com.nornetia.gameplus;

import android.view.View;

/** Logs out. */
class LogoutClickListener implements View.OnClickListener {
	final DemoActivity activity;

	LogoutClickListener(DemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GamePlus.my_logout(activity, new DemoLogoutCallback(this));
	}
}
