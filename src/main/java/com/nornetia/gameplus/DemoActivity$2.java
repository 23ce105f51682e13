package com.nornetia.gameplus;

import android.view.View;

class DemoActivity$2 implements View.OnClickListener {

	final DemoActivity this$0;

	DemoActivity$2(DemoActivity activity) {
		this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the GamePlus login view. Its result goes to MyLoginCallback.
		GamePlus.my_loginView(this$0,
				new DemoActivity$MyLoginCallback(this$0), true, true);
	}

}
