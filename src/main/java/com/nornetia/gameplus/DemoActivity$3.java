package com.nornetia.gameplus;

import android.content.Intent;
import android.view.View;

import com.nornetia.gameplus.push.MYGMPushActivity;

class DemoActivity$3 implements View.OnClickListener {

	final DemoActivity this$0;

	DemoActivity$3(DemoActivity activity) {
		this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		// the pay button opens the push screen
		Intent iT = new Intent(this$0, MYGMPushActivity.class);
		// Started from the activity context, so no new-task flag is needed.
		this$0.startActivity(iT);
	}

}
