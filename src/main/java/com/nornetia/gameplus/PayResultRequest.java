/*
 * Posts the order-status query and turns the answer into a single pay result. That result is
 * delivered on the activity's UI thread to the optional PayCallback and to Unity's GLPayCallback.
 * A null failure map gives -1 with the timeout text, and any other failure or unreadable answer
 * gives -2. Only a data field whose result is "0" gives success, 0. The caller's retMap goes out
 * with every outcome.
 */
package com.nornetia.gameplus;

import android.app.Activity;

import com.nornetia.gameplus.api.impl.network.GLPostRequest;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.impl.Unity3dWrapper;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

class PayResultRequest extends GLPostRequest {
	private final Activity context;
	private final PayCallback callback;
	private final Map retMap;

	PayResultRequest(String uri, String igsStr, String signStr,
			final Activity context, final PayCallback callback,
			final Map retMap) {
		super(uri, igsStr, signStr);
		this.context = context;
		this.callback = callback;
		this.retMap = retMap;
	}

	/**
	 * A null ret gives code -1 with the timeout text; any non-null ret gives -2 with the
	 * not-yet-successful text.
	 */
	protected void onFailure(final Map ret) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				if (ret == null) {
					ToastUtil.showMessage(context, "网络超时，请稍候再试。");
					if (callback != null) {
						callback.callback(-1, "网络超时，请稍候再试。",
								retMap);
					}
					Unity3dWrapper.sendMessage(Unity3dWrapper.payObj,
							"GLPayCallback", Unity3dWrapper.getPayCallbackToJson(
									-1, "网络超时，请稍候再试。", retMap));
				} else {
					ToastUtil.showMessage(context, "购买暂未成功。");
					if (callback != null) {
						callback.callback(-2, "购买暂未成功。",
								retMap);
					}
					Unity3dWrapper.sendMessage(Unity3dWrapper.payObj,
							"GLPayCallback", Unity3dWrapper.getPayCallbackToJson(
									-2, "购买暂未成功。", retMap));
				}
			}
		});
	}

	protected void onSuccess(final Map ret) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				// data must hold JSON text with result and message fields; without it the outcome
				// is -2.
				String dataStr = (String) ret.get("data");
				if (dataStr == null) {
					ToastUtil.showMessage(context, "购买暂未成功。");
					if (callback != null) {
						callback.callback(-2, "购买暂未成功。", retMap);
					}
					Unity3dWrapper.sendMessage(Unity3dWrapper.payObj,
							"GLPayCallback", Unity3dWrapper.getPayCallbackToJson(
									-2, "购买暂未成功。", retMap));
				} else {
					try {
						JSONObject retJsonObject = new JSONObject(dataStr);
						// JSONObject.get throws when either key is missing, which leads to the
						// catch and a -2 report.
						String result = retJsonObject.get("result").toString();
						String message = retJsonObject.get("message").toString();
						if ("0".equals(result)) {
							// When StringUtils.isNull holds for the server's message, the default
							// success text replaces it.
							if (StringUtils.isNull(message)) {
								message = "购买成功。";
							}
							if (callback != null) {
								callback.callback(0, "" + message, retMap);
							}
							Unity3dWrapper.sendMessage(Unity3dWrapper.payObj,
									"GLPayCallback", Unity3dWrapper
											.getPayCallbackToJson(0, "" + message,
													retMap));
						} else {
							// A non-zero result reports -2 without a toast, unlike the other -2
							// paths.
							if (callback != null) {
								callback.callback(-2, "购买暂未成功。", retMap);
							}
							Unity3dWrapper.sendMessage(Unity3dWrapper.payObj,
									"GLPayCallback", Unity3dWrapper
											.getPayCallbackToJson(-2, "购买暂未成功。",
													retMap));
						}
					} catch (Exception e) {
						ToastUtil.showMessage(context, "购买暂未成功。");
						if (callback != null) {
							callback.callback(-2, "购买暂未成功。", retMap);
						}
						Unity3dWrapper.sendMessage(Unity3dWrapper.payObj,
								"GLPayCallback", Unity3dWrapper
										.getPayCallbackToJson(-2, "购买暂未成功。",
												retMap));
						e.printStackTrace();
					}

				}
			}
		});
	}
}
