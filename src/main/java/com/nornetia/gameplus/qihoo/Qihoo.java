/*
 * Connects the game-facing GamePlus API to the Matrix SDK for login, account switching, settings
 * and payment, and keeps all state in static fields. my_initGame must run first, because it stores
 * the Activity in context, and every callback uses context for toasts and UI-thread dispatch. For
 * login, my_loginView or my_changeAccount launches ContainerActivity. mLoginCallback then extracts
 * an authorization code, runs GamePlus.my_handshake and posts the code plus an encrypted device id
 * to the backend. For payment, my_payInGame posts a signed order, launches the SDK payment screen
 * with the server's reply, and mQihooPayCallback maps the result. A later call overwrites the
 * callbacks and order fields left by an earlier one.
 */
package com.nornetia.gameplus.qihoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.impl.network.GLPostRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.callback.my_handshakeCallback;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.EncoderUtil;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.MD5Util;
import com.nornetia.gameplus.util.SignUtil;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static members, so every caller shares one set of callbacks, order fields and
 * orientation.
 */
public class Qihoo {
	
	/**
	 * Sent as the response_type value in the login and switch-account bundles.
	 */
	private static final String RESPONSE_TYPE_CODE = "code";
	/**
	 * Key read inside the "data" object of the SDK login result; it has the same value as
	 * RESPONSE_TYPE_CODE but a different role.
	 */
	private static final String AUTH_CODE = "code";
	
	/**
	 * Only ORIENTATION_PORTRAIT is tested in my_setOrientation; any other value,
	 * ORIENTATION_LANDSCAPE included, selects landscape.
	 */
	public static final int ORIENTATION_PORTRAIT = 1;
	public static final int ORIENTATION_LANDSCAPE = 0;
	
	/**
	 * Read each time an intent is built and once in Matrix.init, so my_setOrientation affects only
	 * screens opened after it runs.
	 */
	static boolean isLandscape=true;
	

	/**
	 * Passed to GamePlus.setMarketCode during my_initGame, before GamePlus.my_initGame runs.
	 */
	private static final String CHANNEL_QIHOO_MARKET_CODE = "G10";
	
	/**
	 * Wrapped around both ends of the payment signature string before hashing in my_payInGame.
	 */
	private static final String KEY = "YOUR_SIGN_KEY";	// 360手机游戏的KEY
	
	/**
	 * Assigned at the end of my_initGame and read by both doToastAndCallback methods and the
	 * request callbacks, so init has to happen before login or pay.
	 */
	static Activity context;
	static LoginCallback logincallback = null;
	static PayCallback paycallback = null;
	/**
	 * my_payInGame sets orderid, areaId, productId and extend; a successful login sets userid; the
	 * order response sets serverorderid, which the status query uses when the SDK returns -2.
	 */
	static String orderid, areaId, productId, extend, userid, serverorderid;	// 支付信息
	
	/**
	 * 手机SDK登陆回调函数(360内部函数)
	 */
	private static IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			// Null unless the SDK JSON has errno 0; see parseAuthorizationCode.
			final String authorizationCode = parseAuthorizationCode(data);
			
			// Logs only whether a code exists, masking its value.
			LogDebugger.println("Qihoo.mLoginCallback authorizationCode=" + (authorizationCode != null ? "***" : null));
			
			// With no code, failure is reported directly to logincallback without a toast;
			// otherwise the handshake must succeed before the backend login request is sent.
			if (authorizationCode == null && logincallback != null) {
				logincallback.callback(-1, "登录失败。", new HashMap<String, String>());
			} else {
				GamePlus.my_handshake(context, new my_handshakeCallback() {
					@Override
					public void callback(Map msg) {
						// The handshake counts as successful only when the map holds the string
						// "0" under "code".
						if ((msg != null) && (msg.get("code") != null) && ("0".equals(msg.get("code")))) {
							// The same "deviceid=..." text is signed in clear and also triple-DES
							// encrypted with Config.RANDOM_KEY. If encryption throws, cipher stays
							// "" and the request still goes out.
							String NorStr = "deviceid=" + GamePlus.getDeviceId(context);
							String sign = SignUtil.sign(NorStr);
							String cipher = "";
							try {
								cipher = DESUtil.des3encrypt(NorStr, Config.RANDOM_KEY);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// Empty body; the auth code and cipher travel in the URL built by
							// getLoginUrl, and the signature travels as the third argument.
							GLRequestExecutor.doAsync(new GLPostRequest(getLoginUrl(authorizationCode, cipher), "", sign) {
								@Override
								protected void onSuccess(Map map) {
									boolean success = false;
									Map m = new HashMap<String, String>();
									
									try {
										// Any exception here, such as a missing "data" entry or a
										// bind failure, leaves success false and reports the
										// generic timeout message instead.
										LoginInfoModel lim = JsonUtils.bindData((String) map.get("data"), LoginInfoModel.class);
										
										String phone = lim.getPhone();
										String ticket = lim.getTicket();
										String userid = lim.getUserid();
										
										// Only userid and ticket are persisted through
										// GamePlus.setLoginInfo; phone goes only to the caller's
										// map.
										LoginInfoModel storedInfo = new LoginInfoModel();
										storedInfo.setUserid(userid);
										storedInfo.setTicket(ticket);
										
										GamePlus.setLoginInfo(Qihoo.context, storedInfo);
										
										m.put("phone", phone);
										m.put("ticket", ticket);
										m.put("userid", userid);
										
										// The static userid is later read by my_payInGame for the
										// signature and by every pay result map.
										Qihoo.userid = userid;
										
										doToastAndCallbackForLogin(0, "登录成功。", m);
										
										success = true;
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									if (!success) {
										doToastAndCallbackForLogin(-1, "网络超时，请稍候再试。", m);
									}
								}
									
								@Override
								protected void onFailure(Map map) {
									// Prefers the server's own message; falls back to the timeout
									// text when the map or message is missing.
									if (map != null && map.get("message") != null) {
										doToastAndCallbackForLogin(-1, map.get("message").toString(), new HashMap<String, String>());
									} else {
										doToastAndCallbackForLogin(-1, "网络超时，请稍候再试。", new HashMap<String, String>());
									}
								}
							});
						} else {
							doToastAndCallbackForLogin(-1, "网络超时，请稍候再试。", new HashMap<String, String>());
						}
					}
				});
			}
		}
	};
	
	/**
	 * 手机SDK支付回调函数(360内部函数)
	 */
	static IDispatcherCallback mQihooPayCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			try {
				// If the SDK data is not JSON or lacks error_code or error_msg, the outer catch
				// only prints the trace and paycallback is not called.
				JSONObject jo = new JSONObject(data);
				
				int code = jo.getInt("error_code");
				String msg = jo.getString("error_msg");
				
				LogDebugger.println("Qihoo pay finished -> code=" + code + ";msg=" + msg);
				
				// Built from the static fields as they are when the SDK finishes, so a second
				// my_payInGame in between would change what is reported.
				final Map retMap = new HashMap<String, String>();
				retMap.put("orderid", orderid);
				retMap.put("areaid", areaId);
				retMap.put("productid", productId);
				retMap.put("extend", extend);
				retMap.put("userid", userid);
				
				// SDK code 0 maps to 0, -1 maps to 1 (cancelled), -2 triggers a server status
				// query, and every other code maps to 2 (failed).
				if (code == 0) {									// 支付成功
					doToastAndCallbackForPay(0, "支付成功。", retMap);
				} else if (code == -1) {
					doToastAndCallbackForPay(1, "支付取消。", retMap);
				} else if (code == -2) {
					// Asks the backend about serverorderid, the order id from the my_payInGame
					// response, with an empty body and signature.
					GLRequestExecutor.doAsync(new GLPostRequest(getPayResultUrl(serverorderid), "", "") {
						@Override
						protected void onSuccess(final Map map) {
							// Result handling is posted to the UI thread before the callback is
							// reported.
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									String data = (String) map.get("data");
									
									if (data != null) {
										try {
											JSONObject jo = new JSONObject(data);
											
											String status = jo.get("status").toString();
											
											// Server status "1" is treated as paid (0); any other
											// status reports -3 (still crediting); a missing or
											// unparsable "data" reports -2.
											if ("1".equals(status)) {
												doToastAndCallbackForPay(0, "支付成功。", retMap);
											} else {
												doToastAndCallbackForPay(-3, "系统到账中，请稍后查询！", retMap);
											}
										} catch (Exception e) {
											doToastAndCallbackForPay(-2, "支付暂未成功。", retMap);
											
											e.printStackTrace();
										}
									} else {
										doToastAndCallbackForPay(-2, "支付暂未成功。", retMap);
									}
								}
							});
						}
						
						@Override
						protected void onFailure(final Map map) {
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A null failure map is treated as a network timeout (-1); any
									// non-null map reports -2.
									if (map == null) {
										doToastAndCallbackForPay(-1, "网络超时，请稍候再试。", retMap);
									} else {
										doToastAndCallbackForPay(-2, "支付暂未成功。", retMap);
									}
								}
							});
						}
					});
				} else {
					doToastAndCallbackForPay(2, "支付失败。", retMap);
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	};
	
    /**
     * The toast is shown from the calling thread, and the callback is posted to context's UI
     * thread. With logincallback null, only the toast appears.
     */
    static void doToastAndCallbackForLogin(int resultCode, String message, Map userInfo) {
    	ToastUtil.showMessage(context, message);
    	
    	context.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
	        	if (null != logincallback) {
	        		logincallback.callback(resultCode, message, userInfo);
	        	}
    		}
    	});
    }
    
    /**
     * Same pattern as doToastAndCallbackForLogin, but paycallback receives the result map.
     */
    static void doToastAndCallbackForPay(int resultCode, String message, Map payInfo) {
    	ToastUtil.showMessage(context, message);
    	
    	context.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
	        	if (null != paycallback) {
	        		paycallback.callback(resultCode, message, payInfo);
	        	}
    		}
    	});
    }
    
	/**
	 * 获得调用360登陆界面的Intent对象
	 * @param act
	 * @param isLandscape
	 * @param bgTransparent
	 * @return
	 */
	private static Intent getLoginIntent(final Activity act, boolean isLandscape, boolean bgTransparent) {
		// Bundle keys are read by ContainerActivity; function_code 1 selects login according to
		// the comment below.
		Bundle data = new Bundle();
        // 界面相关参数，360SDK界面是否以横屏显示。
        data.putBoolean("screen_orientation", isLandscape);
        //登陆界面背景是否透明。
        data.putBoolean("login_bg_transparent", bgTransparent);
        
        // 以最简单的方式进入360SDK登录界面，仅传入response_type，此外不做任何界面相关设置
        data.putString("response_type", RESPONSE_TYPE_CODE);
        
        // function_code 360SDK内部消息码，标识登录功能
        data.putInt("function_code", 1);
        
        // The Intent is not started here; Matrix.invokeActivity launches it and routes the result
        // to the supplied callback.
        Intent intent = new Intent(act, ContainerActivity.class);
        intent.putExtras(data);
        
        return intent;
	}
	
	/**
	 * 获得调用360切换账号界面的Intent对象
	 * @param act
	 * @param isLandscape
	 * @param bgTransparent
	 * @return
	 */
	private static Intent getSwitchAccountIntent(final Activity act, boolean isLandscape, boolean bgTransparent) {
		// Identical to getLoginIntent except for function_code 14, so both flows return their
		// result through mLoginCallback.
		Bundle data = new Bundle();
        // 界面相关参数，360SDK界面是否以横屏显示。
        data.putBoolean("screen_orientation", isLandscape);
        //登陆界面背景是否透明。
        data.putBoolean("login_bg_transparent", bgTransparent);
        
        // 仅传入response_type，此外不做任何界面相关设置
        data.putString("response_type", RESPONSE_TYPE_CODE);
        
        // function_code 360SDK内部消息码，标识切换账号功能
        data.putInt("function_code", 14);
        
        Intent intent = new Intent(act, ContainerActivity.class);
        intent.putExtras(data);
        
        return intent;
	}
	
	/**
	 * 切换账号
	 * @param act
	 * @param callback
	 */
	public static void my_changeAccount(Activity act, LoginCallback callback) {
		LogDebugger.println("Qihoo.my_changeAccount()");
		
		// Replacing the callback means only the most recent caller of my_loginView or
		// my_changeAccount is notified.
		logincallback = callback;
		
		// 透明地展示360登陆界面
		Matrix.invokeActivity(act, getSwitchAccountIntent(act, isLandscape, true), mLoginCallback);
	}
	
	public static void my_destroy(Activity act) {
		LogDebugger.println("Qihoo.my_destroy()");
		
		// Hands teardown to the SDK; none of the static fields here are cleared.
		Matrix.destroy(act);
	}
	
	/**
	 * 获得获得环境设置界面Intent
	 * @param act
	 * @param callSwitch
	 * @return
	 */
	private static Intent getSettingIntent(Activity act, boolean callSwitch) {
		// Unlike the login intents, no response_type or background flag is set, and without
		// callSwitch the bundle carries only the orientation.
		Bundle data = new Bundle();
		
		// 界面相关参数，360SDK界面是否以横屏显示。
		data.putBoolean("screen_orientation", isLandscape);
		
		//注销按钮
		if (callSwitch)
			data.putInt("function_code", 20);
		
		Intent intent = new Intent(act, ContainerActivity.class);
		intent.putExtras(data);
		
		return intent;
	}
	
	/**
	 * 呼叫环境设置界面
	 */
	public static void my_doSdkSettings(final Activity act, boolean callSwitch) {
		// Uses Matrix.execute rather than invokeActivity, and the result string is ignored.
		Matrix.execute(act, getSettingIntent(act, callSwitch), new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				;
			}
		});
	}
	
	/**
	 * 初始化
	 * @param act
	 * @param my_app_id
	 */
	public static void my_initGame(Activity act, String my_app_id) {
		LogDebugger.println("Qihoo.my_initGame() gameId=" + my_app_id);
		
		GamePlus.setMarketCode(CHANNEL_QIHOO_MARKET_CODE);
		GamePlus.my_initGame(act, my_app_id);
		
		// 初始化360SDK
		try {
			// If SDK init throws, the exception is only printed; context is still assigned below,
			// so later calls proceed.
			Matrix.init(act, isLandscape, new IDispatcherCallback() {
				@Override
				public void onFinished(String data) {
					LogDebugger.println("Qihoo.my_initGame() matrix init finished");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		context = act;
	}
	
	/**
	 * 手机登陆
	 * @param activity
	 * @param callback
	 */
	public static void my_loginView(Activity activity, LoginCallback callback) {
		LogDebugger.println("Qihoo.my_loginView()");
		
		// Must be set before the SDK can finish, since mLoginCallback reads logincallback when it
		// reports.
		logincallback = callback;
		
		// 透明地展示360登陆界面
		Matrix.invokeActivity(activity, getLoginIntent(activity, isLandscape, true), mLoginCallback);
	}
	
	/**
	 * code is appended unencoded and cipher URL-encoded, for example DOMAIN +
	 * "/v1/account/qihu/user?code=abc&cipher=" + encoded cipher.
	 */
	static final String getLoginUrl(String code, String cipher) {
		StringBuilder sb = new StringBuilder(String.valueOf(Config.DOMAIN));
		
		sb.append("/v1/account/qihu/user");
		sb.append("?");
		sb.append("code=");
		sb.append(code);
		sb.append("&");
		sb.append("cipher=");
		sb.append(EncoderUtil.encode(cipher));
		
		return sb.toString();
	}
	
	private static final String getOrderUrl() {
		StringBuilder sb = new StringBuilder(String.valueOf(Config.DOMAIN));
		
		sb.append("/v1/qihupay/order");
		
		return sb.toString();
	}

	/**
	 * The order id is appended without URL encoding.
	 */
	static final String getPayResultUrl(String orderid) {
		StringBuilder sb = new StringBuilder(String.valueOf(Config.DOMAIN));
		
		sb.append("/v1/qihupay/order/status");
		sb.append("?");
		sb.append("orderid=");
		sb.append(orderid);
		
		return sb.toString();
	}
	
	public static void my_payInGame(final Activity activity, String orderId, String areaId, String productId, String ext, PayCallback callback) {
		// The static fields set here are re-read later by mQihooPayCallback.
		paycallback = callback;
		
		Qihoo.orderid = orderId;
		Qihoo.areaId = areaId;
		Qihoo.productId = productId;
		Qihoo.extend = ext;
		
		// Captured by the request callbacks below for early failures; later SDK results build
		// their own map from the static fields.
		final Map retMap = new HashMap<String, String>();
		retMap.put("orderid", orderid);
		retMap.put("areaid", areaId);
		retMap.put("productid", productId);
		retMap.put("extend", ext);
		retMap.put("userid", userid);
		
		/*
		 * 构造请求数据
		 */
		
		String deviceid = IMEIUtil.getDeviceIdAndroidId(activity);
		String simid = IMEIUtil.getSimId(activity);
		String sign;
		
		// Fixed-order fields are joined unencoded and wrapped in KEY. For example, areaid=1,
		// deviceid=d, ext=e, gameorder=o, id=u, productid=p and simid=s give KEY +
		// "areaid=1&deviceid=d&ext=e&gameorder=o&id=u&productid=p&simid=s" + KEY. A null userid
		// concatenates as "id=null".
		sign = KEY+new StringBuffer().append("areaid="+Qihoo.areaId).append("&deviceid="+deviceid).append("&ext="+Qihoo.extend).append("&gameorder="+Qihoo.orderid).append("&id="+userid).append("&productid="+Qihoo.productId).append("&simid="+simid).toString() + KEY;
		// The whole string, KEY included, is lowercased before the MD5 and the digest is
		// uppercased, so the server must apply the same casing.
		sign = MD5Util.md5(sign.toLowerCase());
		sign = sign.toUpperCase();
		
		// The body uses a different field order than the signature and URL-encodes each value
		// except ext, which is appended as given.
		StringBuilder sb = new StringBuilder();
		
		sb.append("areaid="+EncoderUtil.encode(Qihoo.areaId));
		sb.append("&productid="+EncoderUtil.encode(Qihoo.productId));
		sb.append("&id="+EncoderUtil.encode(userid));
		sb.append("&gameorder="+EncoderUtil.encode(Qihoo.orderid));
		sb.append("&deviceid="+EncoderUtil.encode(deviceid));
		sb.append("&simid="+EncoderUtil.encode(simid));
		
		sb.append("&ext="+Qihoo.extend);
		String r = sb.toString();
		
		/*
		 * 发送支付请求
		 */
		
		GLPostRequest req = new GLPostRequest(getOrderUrl(), r, sign) {
			
			@Override
			protected void onSuccess(Map map) {
				try {
					// Every field below is required; getString throws for a missing key, and the
					// catch reports -1 without launching the SDK.
					String data = (String) map.get("data");
					
					JSONObject jo = new JSONObject(data);
					
					String product_name = jo.getString("product_name");
					String product_id = jo.getString("product_id");
					String amount = jo.getString("amount");
					String notifyuri = jo.getString("notifyuri");
					String appname = jo.getString("appname");
					String appuser = jo.getString("appuser");
					String appid = jo.getString("appid");
					String qihuid = jo.getString("qihuid");
					String qihutoken = jo.getString("qihutoken");
					String apporder = jo.getString("apporder");
					serverorderid = jo.getString("orderid");
					String rate = jo.getString("rate");
					
					// amount and rate must parse as int; otherwise the payment screen is not
					// opened and -1 is reported.
					try {Integer.parseInt(amount);} catch (Exception e) {e.printStackTrace();doToastAndCallbackForPay(-1, "支付失败，信息有误。", retMap);return;}
					try {Integer.parseInt(rate);} catch (Exception e) {e.printStackTrace();doToastAndCallbackForPay(-1, "支付失败，信息有误。", retMap);return;}
					
					// The bundle is filled from the server response, not from the caller's
					// arguments; function_code 2 and the background flag are added directly to the
					// intent.
					Bundle data1 = new Bundle();
					
					data1.putBoolean("screen_orientation", isLandscape);
					data1.putString("access_token", qihutoken);
					data1.putString("qihoo_user_id", qihuid);
					
					data1.putString("amount", amount);
					data1.putString("rate", rate);
					data1.putString("product_name", product_name);
					data1.putString("product_id", product_id);
					data1.putString("notify_uri", notifyuri);
					data1.putString("app_name", appname);
					data1.putString("app_user_name", appuser);
					data1.putString("app_user_id", appid);
					data1.putString("app_order_id", apporder);
					
					Intent intent = new Intent(context, ContainerActivity.class);
					intent.putExtras(data1);
					intent.putExtra("function_code", 2);
					intent.putExtra("login_bg_transparent", true);
					
					// The SDK's payment outcome arrives in mQihooPayCallback, which reports
					// through paycallback.
					Matrix.invokeActivity(context, intent, mQihooPayCallback);
				} catch (Exception e) {
					e.printStackTrace();
					
					doToastAndCallbackForPay(-1, "支付失败，请稍候再试。", retMap);
				}
			}
			
			@Override
			protected void onFailure(Map map) {
				// Unlike the success path, failures here return an empty map rather than retMap.
				if (map != null && map.get("message") != null) {
					doToastAndCallbackForPay(-1, map.get("message").toString(), new HashMap<String, String>());
				} else {
					doToastAndCallbackForPay(-1, "网络超时，请稍候再试。", new HashMap<String, String>());
				}
			}
		};
		
		GLRequestExecutor.doAsync(req);
	}
	
	/**
	 * Returns null for null or blank input, non-JSON text, a missing or non-zero errno, or a
	 * missing "data" object (the resulting exception is caught). Otherwise it returns data's
	 * "code", which optString turns into "" when absent.
	 */
	static String parseAuthorizationCode(String jsonStr) {
		String code = null;
		
		if (jsonStr != null && jsonStr.trim().length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				
				if (jsonObject.optInt("errno", -1) == 0) {
					JSONObject authorizationCodeObject = jsonObject.optJSONObject("data");
					
					code = authorizationCodeObject.optString(AUTH_CODE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return code;
	}
	
	/**
	 * For example, 1 gives portrait, while 0 or 5 gives landscape.
	 */
	public static void my_setOrientation(int orientationType)
	{
		if (ORIENTATION_PORTRAIT == orientationType)
		{
			isLandscape = false;
		}
		else
		{
			isLandscape = true;
		}
	}
	
	/**
	 * 探针开关
	 * @param enable
	 */
	public static void setLogEnabled(boolean enable) {
		// Delegates directly to GamePlus.setLogEnabled.
		GamePlus.setLogEnabled(enable);
	}
	
	public static void setReleaseEnvironment(boolean enable) {
		// Delegates directly to GamePlus.setReleaseEnvironment.
		GamePlus.setReleaseEnvironment(enable);
	}
}
