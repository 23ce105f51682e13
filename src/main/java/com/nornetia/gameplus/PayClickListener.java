/*
 * Click handler that keeps the demo activity and starts MYGMPushActivity from it on every click.
 */
package com.nornetia.gameplus;

import android.content.Intent;
import android.view.View;

import com.nornetia.gameplus.push.MYGMPushActivity;

class PayClickListener implements View.OnClickListener {

	final DemoActivity activity;

	PayClickListener(DemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// the pay button opens the push screen
		Intent iT = new Intent(activity, MYGMPushActivity.class);
		activity.startActivity(iT);
	}

}
