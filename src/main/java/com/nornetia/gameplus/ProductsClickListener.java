/*
 * Button listener that is its own ConfigurationCallback. A click requests the product
 * configuration, and callback receives the answer.
 */
package com.nornetia.gameplus;

import android.view.View;

import com.nornetia.gameplus.callback.ConfigurationCallback;
import com.nornetia.gameplus.util.ToastUtil;

/** Asks for the products. The answer is shown as a toast. */
class ProductsClickListener implements View.OnClickListener, ConfigurationCallback {
	final DemoActivity activity;

	ProductsClickListener(DemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GamePlus.my_getProductConfiguration(this);
	}

	@Override
	public void callback(int code, String message, String data) {
		// Code 0 toasts the data text; any other code toasts the message.
		ToastUtil.showMessage(activity, code == 0 ? data : message);
	}
}
