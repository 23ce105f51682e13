package com.nornetia.gameplus;

import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

class DemoActivity$6$1 implements LogoutCallback {

	final DemoActivity$6 this$1;

	DemoActivity$6$1(DemoActivity$6 listener) {
		this$1 = listener;
	}

	@Override
	public void callback(int code, String msg, Map data) {
		if (code == 0) {
			// Sent only when logout returns code 0.
			this$1.this$0.sendMessage(2);
			ToastUtil.showMessage(this$1.this$0, "注销成功 ");
		} else {
			// The failure branch needs a non-null data map. A null map throws here.
			ToastUtil.showMessage(this$1.this$0,
					(new StringBuilder("注销出错 ")).append((String) data.get("msg"))
							.toString());
		}
	}

}
