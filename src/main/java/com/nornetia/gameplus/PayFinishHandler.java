package com.nornetia.gameplus;

import android.app.Activity;

import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.impl.PayActivity;
import com.nornetia.gameplus.model.OrderModel;
import com.nornetia.gameplus.network.RequestConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * my_payInGame's answer to the pay screen: asks the platform for the order's status (by the
 * payment token) and reports it to the game's callback and to Unity.
 */
class PayFinishHandler implements PayActivity.IPayEvent {
	private final Activity activity;
	private final PayCallback callback;
	private final Map retMap = new HashMap();

	PayFinishHandler(Activity activity, String orderid, String areaid, String productid, String extend,
			PayCallback callback) {
		this.activity = activity;
		this.callback = callback;
		retMap.put("orderid", orderid);
		retMap.put("areaid", areaid);
		retMap.put("productid", productid);
		retMap.put("extend", extend);
		retMap.put("userid", GamePlus.getLoginInfo(activity).getUserid());
	}

	public void payFinish(OrderModel order) {
		GLRequestExecutor.doAsync(new PayResultRequest(RequestConstant.getPayResultUrl(order.getToken()),
				"appid=" + Config.APP_ID, "", activity, callback, retMap));
	}
}
