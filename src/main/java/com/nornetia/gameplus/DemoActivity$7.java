package com.nornetia.gameplus;

import android.view.View;

import com.nornetia.gameplus.callback.ConfigurationCallback;
import com.nornetia.gameplus.util.ToastUtil;

/** Asks for the package URL of this version. The answer is shown as a toast. */
class DemoActivity$7 implements View.OnClickListener, ConfigurationCallback {
	final DemoActivity this$0;

	DemoActivity$7(DemoActivity activity) {
		this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		GamePlus.my_getGameUpdateUrl(com.nornetia.gameplus.util.ManifestUtil.getApkVersionName(this$0), this);
	}

	@Override
	public void callback(int code, String message, String data) {
		ToastUtil.showMessage(this$0, code == 0 ? data : message);
	}
}
