/*
 * Button listener that starts device activation. DemoActivateCallback receives the result and uses
 * this listener's activity for its toasts.
 */
package com.nornetia.gameplus;

import android.view.View;

/** Activates this device with the platform. */
class ActivateClickListener implements View.OnClickListener {
	final DemoActivity activity;

	ActivateClickListener(DemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GamePlus.my_activate(activity, new DemoActivateCallback(this));
	}
}
