/*
 * Connects a game to the DkPlatform SDK for initialization, login, in-game coin payment, logout
 * and resource release, and reports each result through GamePlus callbacks. Login runs the SDK
 * login on the UI thread, then sends the SDK uid and session id to the game server and gets back a
 * ticket and user id. Payment signs the order parameters, asks the server to create an order,
 * opens the SDK charge center with the returned values and, if the SDK asks for it, queries the
 * server for the order status. Static fields hold the state that every call shares: the logged-in
 * user id, the activity, the callbacks and the last server order id.
 */
package com.nornetia.gameplus.dk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.DkProCallbackListener.OnExitChargeCenterListener;
import com.duoku.platform.DkProCallbackListener.OnUserLogoutLister;
import com.duoku.platform.entry.DkBaseUserInfo;
import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.impl.network.GLPostRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.util.EncoderUtil;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.MD5Util;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DK {
	
	/**
	 * Registered with GamePlus as the market code in my_initGame, before GamePlus itself is
	 * initialized.
	 */
	private static final String CHANNEL_DK_MARKET_CODE = "G23";
	/**
	 * Placed at both ends of the parameter string before hashing in my_payInGame.
	 */
	private static final String KEY = "YOUR_DK_SIGN_KEY";

	/**
	 * Set from the server's user_id when login succeeds and reset to an empty string on either
	 * logout path; it goes into both the signed string and the body of each pay request.
	 */
	static String userid;
	/**
	 * Assigned only in my_loginView, but both toast-and-callback helpers and the payment status
	 * handlers dereference it, so a login call must come before any payment.
	 */
	static Activity context;
	
	static LoginCallback logincallback = null;
	static LogoutCallback logoutcallback = null;
	static PayCallback paycallback = null;
	/**
	 * Created with no looper argument, so it posts to the looper of the thread that first
	 * initializes DK; the SDK logout listener uses it to deliver its callback.
	 */
	static Handler myhandler = new Handler();	
	
	/**
	 * Shows the toast on the calling thread and posts the login callback to the UI thread; a null
	 * callback means only the toast appears.
	 */
	static void doToastAndCallbackForLogin(final int code, final String msg, final Map data) {
		ToastUtil.showMessage(context, msg);
		context.runOnUiThread(new Runnable() {
			public void run() {
				if (logincallback != null) {
					logincallback.callback(code, msg, data);
				}
			}
		});
	}
	
	static void doToastAndCallbackForPay(final int code, final String msg, final Map data) {
		doToastAndCallbackForPay(code, msg, data, true);
	}
	
	/**
	 * The toast is skipped only for the -3 result, where the server answered but the order status
	 * was not "1".
	 */
	static void doToastAndCallbackForPay(final int code, final String msg, final Map data, boolean showToast) {
		if (showToast) {
			ToastUtil.showMessage(context, msg);
		}
		context.runOnUiThread(new Runnable() {
			public void run() {
				if (paycallback != null) {
					paycallback.callback(code, msg, data);
				}
			}
		});
	}
	
	/**
	 * Server-side order id from the most recent order creation; the status query uses this value,
	 * not the order id that the SDK passes back.
	 */
	static String serverorderid;
	
	/**
	 * GamePlus gets its market code and game code before the SDK starts, and the SDK is
	 * initialized with the application context rather than the activity.
	 */
	public static void my_initGame(Activity activity, String MyGameCode, DkPlatformSettings.GameCategory categoryGame, String appId, String appKey, int orientation) {
		GamePlus.setMarketCode(CHANNEL_DK_MARKET_CODE);
		GamePlus.my_initGame(activity, MyGameCode);	
		DkPlatformSettings dkPlatformSettings = new DkPlatformSettings();
		dkPlatformSettings.setGameCategory(categoryGame);
		dkPlatformSettings.setmAppid(appId);
		dkPlatformSettings.setmAppkey(appKey);
		DkPlatform.getInstance().init(activity.getApplicationContext(),dkPlatformSettings);
		DkPlatform.getInstance().dkSetScreenOrientation(orientation);	
	}
	public static void setLogEnabled(boolean enabled) {
		GamePlus.setLogEnabled(enabled);
	}
	public static void setReleaseEnvironment(boolean enabled) {
		GamePlus.setReleaseEnvironment(enabled);
	}
	
	/**
	 * The activity and callback go into static fields before the SDK call, because the
	 * asynchronous server handlers read them later through DK.
	 */
	public static void my_loginView(final Activity context,final LoginCallback logincallback) {
		LogDebugger.println("UC.my_loginView()");
		DK.context = context;
		DK.logincallback = logincallback;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					DkPlatform.getInstance().dkLogin(context, new DkProCallbackListener.OnLoginProcessListener(){
						@Override
						public void onLoginProcess(int code) {
							switch (code) {
							// Only for code 1021 does the code read the SDK user info and verify
							// it with the game server; result codes not handled below produce no
							// callback.
							case 1021:
								DkBaseUserInfo baseUserInfo = DkPlatform.getInstance().dkGetMyBaseInfo(context);
								String uid = baseUserInfo.getUid();
								String sid = baseUserInfo.getSessionId();
								
								System.out.println("getLoginUrl(sid, uid) " + getLoginUrl(sid, uid));
								// The login check sends an empty body and empty signature, because
								// the session id and uid are carried in the URL query.
								GLRequestExecutor.doAsync(new GLPostRequest(getLoginUrl(sid, uid), "", "") {
									@Override
									protected void onFailure(Map map) {
										System.out.println("map " + map);
										// A server message, when present, becomes the toast text;
										// otherwise a generic timeout message is shown. Both cases
										// report -1.
										if (map != null && map.get("message") != null) {
											doToastAndCallbackForLogin(-1, map.get("message").toString(), new HashMap());
										}
										else {
											doToastAndCallbackForLogin(-1, "网络超时，请稍候再试。", new HashMap());
										}
									}
									
									@Override
									protected void onSuccess(Map map) {
										System.out.println("map " + map);
										boolean succ = false;
										
										final Map loginData = new HashMap();
										try {
											// The response's data field is a JSON string holding
											// ticket and user_id, and phone is always sent back
											// empty.
											String data = (String) map.get("data");
											
											JSONObject jo = new JSONObject(data);
											String ticket = jo.getString("ticket");
											userid = jo.getString("user_id");
											
											loginData.put("phone", "");
											loginData.put("ticket", ticket);
											loginData.put("userid", userid);
											
											// The success callback, code 0, goes straight to the
											// UI thread with no toast.
											DK.context.runOnUiThread(new Runnable() {
												public void run() {
													if (DK.logincallback != null) {
														DK.logincallback.callback(0, "", loginData);
													}
												}
											});
											GamePlus.my_updateUserPushInfo(DK.context, "" + userid);
											
											succ = true;
										}
										catch (Exception e) {
											e.printStackTrace();
										}
										
										// A missing data field, malformed JSON or a missing key
										// leaves succ false, so the caller gets -1 along with
										// whatever entries loginData had received up to that
										// point.
										if (!succ) {
											doToastAndCallbackForLogin(-1, "网络超时，请稍候再试。", loginData);
										}
									}
								});
								
								break;
							case 1106://用户取消登录
								doToastAndCallbackForLogin(-1, "用户取消登录", new HashMap());
								break;
							default:
								break;
							}
						}						
					});
				}
				catch (Exception e) {
					// Only exceptions thrown synchronously by dkLogin reach this handler; failures
					// inside the asynchronous callbacks are handled there.
					doToastAndCallbackForLogin(-1, "登录过程发生异常。", new HashMap());
				}	
			}
		});
		
	}
	
	private static final String getOrderUrl() {
		return Config.DOMAIN + "/v1/duokupay/order";
	}
	static final String getPayResultUrl(String orderid) {
		return Config.DOMAIN + "/v1/duokupay/order/status?orderid=" + orderid;
	}
	
	private static String orderid;
	private static String areaId;
	private static String productId;
	private static String extend;
	
	/**
	 * Every result reported after order creation starts carries retMap, which echoes the caller's
	 * order, area, product, extend and current user id.
	 */
	public static void my_payInGame(final Activity activity, String orderid, String areaId, final String productId, String extend, PayCallback callback) {
		LogDebugger.println("UC.my_payInGame()");
		DK.paycallback = callback;
		DK.orderid = orderid;
		DK.areaId = areaId;
		DK.productId = productId;
		DK.extend = extend;
		
		final Map retMap = new HashMap();
		retMap.put("orderid", DK.orderid);
		retMap.put("areaid", DK.areaId);
		retMap.put("productid", DK.productId);
		retMap.put("extend", DK.extend);
		retMap.put("userid", userid);
		
		String deviceid = IMEIUtil.getDeviceIdAndroidId(activity);
		String simId = IMEIUtil.getSimId(activity);
		
		StringBuffer requestBuffer = new StringBuffer();
		// The signed string lists its parameters in alphabetical order and uses the raw, unencoded
		// values.
		requestBuffer.append("areaid=" + areaId).append("&deviceid=" + deviceid).append("&ext=" + extend).append("&gameorder=" + orderid)
			.append("&productid=" + productId).append("&simid=" + simId).append("&userid=" + userid);
		String text = requestBuffer.toString();
		// 签名：参数串前后拼接密钥，转小写后取MD5，再转大写
		text = KEY + text + KEY;
		text = MD5Util.md5(text.toLowerCase());
		// Lowercasing comes before hashing, so parameter values that differ only in letter case
		// give the same uppercase hex digest, which is sent as the request signature.
		text = text.toUpperCase();
		
		String signature = text;
		
		// The body uses URL-encoded values in a different order from the signed string, and ext is
		// appended separately.
		String requestBundle = "areaid=" + EncoderUtil.encode(areaId) + "&productid=" + EncoderUtil.encode(productId) + 
			"&userid=" + EncoderUtil.encode(userid) + "&gameorder=" + EncoderUtil.encode(orderid) + 
			"&deviceid=" + EncoderUtil.encode(deviceid) + "&simid=" + EncoderUtil.encode(simId);
		requestBundle += "&ext=" + extend;
		
		System.out.println("getOrderUrl() " + getOrderUrl());
		GLRequestExecutor.doAsync(new GLPostRequest(getOrderUrl(), requestBundle, signature) {
			@Override
			protected void onFailure(Map map) {
				System.out.println("map " + map);
				if (map != null && map.get("message") != null) {
					doToastAndCallbackForPay(-1, map.get("message").toString(), new HashMap());
				}
				else {
					doToastAndCallbackForPay(-1, "网络超时，请稍候再试。", new HashMap());
				}				
			}
			
			@Override
			protected void onSuccess(Map map) {
				try {
					String data = (String) map.get("data");
					JSONObject datatmp = new JSONObject(data);
					//获取游戏币支付（充值）所需的参数
					String gamebiName = datatmp.getString("gamebi_name");
					final String orderId = datatmp.getString("gorder_id");
					// Stored in the static field so the charge-center listener can query this
					// order's status after the user leaves.
					serverorderid = datatmp.getString("order_id");
					int exchangeRatio = datatmp.getInt("exchange_ratio");
					// The amount is cut to an int, so a money value of 6.9 is passed to the SDK as
					// 6.
					int amountInt = (int) (datatmp.getDouble("money"));
					
					System.out.println("exchangeRatio " + exchangeRatio);
					System.out.println("amountInt " + amountInt);
					System.out.println("gamebiName " + gamebiName);
					System.out.println("orderId " + orderId);
					
					// 游戏币支付接口，退出充值中心后按需查询订单状态
					DkPlatform.getInstance().dkUniPayForCoin(activity, exchangeRatio, gamebiName, orderId, amountInt, "acv", new OnExitChargeCenterListener(){
						public void doOrderCheck(boolean flag,String orderid){
							Log.d("test", "orderid == " + orderid);
							// When the SDK asks for a check, the server is queried; otherwise the
							// caller gets -1 with an empty map instead of retMap.
							if (flag) {
								GLRequestExecutor.doAsync(new GLPostRequest(getPayResultUrl(serverorderid), "", "") {
									@Override
									protected void onFailure(final Map map) {
										context.runOnUiThread(new Runnable() {
											public void run() {
												// A null failure map is treated as a timeout (-1),
												// and any other failure is reported as not yet paid
												// (-2).
												if (map == null) {
													doToastAndCallbackForPay(-1, "网络连接超时，请稍候再试。", retMap);
												}
												else {
													doToastAndCallbackForPay(-2, "支付暂未成功。", retMap);
												}
											}
										});
									}
									
									@Override
									protected void onSuccess(final Map map) {
										System.out.println("map " + map);
										context.runOnUiThread(new Runnable() {
											public void run() {
												String data = (String) map.get("data");
												System.out.println("data " + data);
												
												if (data != null) {
													try {
														String status = new JSONObject(data).get("status").toString();
														System.out.println("status " + status);
														
														// Only a status of exactly "1" counts as paid (0);
														// any other status gives the silent -3, while a
														// missing data field or bad JSON gives -2 with a
														// toast.
														if ("1".equals(status)) {
															doToastAndCallbackForPay(0, "支付成功。", retMap);
														}
														else {
															doToastAndCallbackForPay(-3, "支付暂未成功。", retMap, false);
														}
													}
													catch (Exception e) {
														doToastAndCallbackForPay(-2, "支付暂未成功。", retMap);
														e.printStackTrace();
													}
												}
												else {
													doToastAndCallbackForPay(-2, "支付暂未成功。", retMap);
												}
											}
										});
									}
								});
							}else{
								doToastAndCallbackForPay(-1, "无需查询订单状态！", new HashMap());
							}
						}
					});
				}catch(Exception e){ 
					// A missing key in the order response or an exception from the SDK pay call
					// both end here as -1 with retMap.
					doToastAndCallbackForPay(-1,  "支付过程发生异常，请稍候再试。", retMap);
				}
			}
		});
		
	}
	/**
	 * Clears the stored user id before the SDK logout and ignores any exception it throws, so the
	 * callback always reports 0 on the UI thread.
	 */
	public static void my_logout(final Activity activity,final LogoutCallback callback) {
		LogDebugger.println("DK.my_logout()");
		try{
			userid = "";
			DkPlatform.getInstance().dkLogout(activity);
		}
		catch(Exception e){
			
		}
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.callback(0, "", new HashMap());
				}
			}
		});
	}
	
	/**
	 * The session id and uid are URL-encoded into the query of the server login check.
	 */
	static final String getLoginUrl(String sid, String uid) {
		return Config.DOMAIN + "/v1/account/duoku/user?sessionid=" + EncoderUtil.encode(sid) + "&uid=" + EncoderUtil.encode(uid);
	}
	
	public static void my_exitDKSDK(Activity activity) {
		DkPlatform.getInstance().dkReleaseResource(activity);
	}
	
	/**
	 * Replaces any earlier logout callback; when the SDK ends the session itself, the user id is
	 * cleared and the callback is delivered through myhandler, not through an activity.
	 */
	public static void my_setOnUserLogoutListener(LogoutCallback logoutcallback) {
		DK.logoutcallback = logoutcallback;
		DkPlatform.getInstance().dkSetOnUserLogoutListener(new OnUserLogoutLister(){
			@Override
			public void onUserLogout() {
				LogDebugger.println("DK.my_logout()");
				System.out.println("logout");
				try{
					userid = "";
				}
				catch(Exception e){
					
				}
				
				myhandler.post(new Runnable() {
					public void run() {
						if (DK.logoutcallback != null) {
							DK.logoutcallback.callback(0, "", new HashMap());
						}						
					}
				});				
			}			
		});
	}

}
