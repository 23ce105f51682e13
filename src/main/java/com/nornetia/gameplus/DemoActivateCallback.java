/*
 * Turns the result map of an activation request into a toast on the listener's activity. The
 * failure cases are: a null map or missing "code", a code of "1", "data" that does not parse into
 * a model, and a model result of "1". Anything else is reported as success.
 */
package com.nornetia.gameplus;

import com.nornetia.gameplus.callback.my_activateCallback;
import com.nornetia.gameplus.model.GeneralModel;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

class DemoActivateCallback implements my_activateCallback {

	final ActivateClickListener listener;

	DemoActivateCallback(ActivateClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void callback(Map data) {
		if (data == null || data.get("code") == null) // 调用出现异常
		{
			ToastUtil.showMessage(listener.activity, "网络超时，请稍候再试。");
			return;
		}
		// The code is compared as the string "1". Any other value, including the Integer 1, falls
		// through to parsing.
		if ("1".equals(data.get("code"))) // 调用出现异常
		{
			ToastUtil.showMessage(listener.activity, "请求出错 "
					+ data.get("msg"));
			return;
		}
		String s = (String) data.get("data");
		GeneralModel model = (GeneralModel) JsonUtils.bindData(s,
				GeneralModel.class);
		// A null model means the "data" string could not be bound to GeneralModel.
		if (model == null) {
			ToastUtil.showMessage(listener.activity, "请求数据错误");
			return;
		}
		if ("1".equals(model.getResult())) {
			ToastUtil.showMessage(listener.activity, "激活失败 " + model.getMessage());
			return;
		} else {
			ToastUtil.showMessage(listener.activity, "激活成功 ");
			return;
		}
	}

}
