/*
 * Entry screen that passes each incoming intent to an SDK ActionHandler together with a
 * WXEntryHandler listener. It finishes right after handling the first intent.
 */
package com.belvatro.android.gt.sdk.test.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.ActionHandler;
import unnamed.Sdk;
import unnamed.SdkListener;
import unnamed.WXEntryHandler;

public class WXEntryActivity extends Activity {
	ActionHandler api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.api = Sdk.createSdk(this);
		// The field initializer runs before onCreate, so respCallback is already set here even
		// though it is declared lower in the file.
		this.api.startIntent(this.getIntent(), this.respCallback);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.api.startIntent(intent, this.respCallback);
	}
	
	private SdkListener respCallback = new WXEntryHandler(this);
	
}
