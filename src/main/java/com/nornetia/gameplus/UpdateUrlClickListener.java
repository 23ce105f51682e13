package com.nornetia.gameplus;

import android.view.View;

import com.nornetia.gameplus.callback.ConfigurationCallback;
import com.nornetia.gameplus.util.ToastUtil;

/** Asks for the package URL of this version. The answer is shown as a toast. */
class UpdateUrlClickListener implements View.OnClickListener, ConfigurationCallback {
	final DemoActivity activity;

	UpdateUrlClickListener(DemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GamePlus.my_getGameUpdateUrl(com.nornetia.gameplus.util.ManifestUtil.getApkVersionName(activity), this);
	}

	@Override
	public void callback(int code, String message, String data) {
		ToastUtil.showMessage(activity, code == 0 ? data : message);
	}
}
