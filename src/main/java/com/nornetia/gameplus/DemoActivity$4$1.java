package com.nornetia.gameplus;

import com.nornetia.gameplus.callback.LoginCallback;

import java.util.Map;

class DemoActivity$4$1 implements LoginCallback {

	final DemoActivity$4 this$1;

	DemoActivity$4$1(DemoActivity$4 listener) {
		this$1 = listener;
	}

	@Override
	public void callback(int code, String msg, Map datas) {
	}

}
