/*
 * Exposes static entry points that Unity calls to drive the Qihoo SDK. Each entry point records
 * the activity and its arguments in shared static fields, then posts a message code to a handler
 * bound to the main looper, and the handler's switch makes the matching Qihoo call. Login, pay and
 * account change first store the Unity receiver in Unity3dWrapper, so their SDK callbacks can be
 * turned into JSON and sent back to it. The handler reads the static fields when the message runs,
 * not when it was posted, so a later call can overwrite values that a pending message will use.
 */
package com.nornetia.gameplus.qihoo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.PayCallback;

import java.util.Map;

/**
 * Bridges calls from Unity to the Qihoo SDK. Each call stores its arguments in static fields (a
 * pay hands its order in the message) and posts a message, so the SDK always runs on the main
 * thread.
 */
public class Unity3d {
	/**
	 * Message codes for mHandler's switch. Each entry point posts exactly one of them, so the
	 * values must stay distinct.
	 */
	private static final int INIT_MSG = 1110;
	private static final int LOGIN_MSG = 1111;
	private static final int PAY_MSG = 1112;
	private static final int CHANGE_ACCOUNT_MSG = 1113;
	private static final int SET_ORIENTATION_MSG = 1114;
	private static final int SET_NETMONITOR_MSG = 1115;
	private static final int DESTROY_MSG = 1116;
	
	/**
	 * Last activity passed by any entry point. Every handler case except orientation reads it, so
	 * whichever call came last wins.
	 */
	static Activity act;
	static String gameId;
	static String orderid;
	static String areaId;
	static String productId;
	static String extend;
	static int orientation = 0;
	static boolean showNetmonitor = false;
	
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_MSG:
				Qihoo.my_initGame(act, gameId);
				break;
			case LOGIN_MSG:
				// Login results go back as GLLoginCallback, carrying the JSON from
				// getLoginCallbackToJson, to whatever receiver is stored at the moment the
				// callback fires.
				Qihoo.my_loginView(act, new LoginCallback() {
					@Override
					public void callback(int i, String s, Map map) {
						Unity3dWrapper.sendMessage(
								Unity3dWrapper.LOGIN_CALLBACK,
								Unity3dWrapper.getLoginCallbackToJson(i, s, map));
					}
				});
				break;
			case PAY_MSG:
				// The order travels in msg.obj as {orderid, areaid, productid, extend} and is
				// captured when pay is called, so a second pay made before this runs cannot change
				// it. The indexes here must match the array built in pay.
				String[] order = (String[]) msg.obj;
				Qihoo.my_payInGame(act, order[0], order[1], order[2], order[3],
						new PayCallback() {
							@Override
							public void callback(int i, String s, Map map) {
								Unity3dWrapper.sendMessage(
										Unity3dWrapper.PAY_CALLBACK,
										Unity3dWrapper.getPayCallbackToJson(i,
												s, map));
							}
						});
				break;
			case CHANGE_ACCOUNT_MSG:
				// Reuses the login JSON format but reports under GLChangeAccountCallback.
				Qihoo.my_changeAccount(act, new LoginCallback() {
					@Override
					public void callback(int i, String s, Map map) {
						Unity3dWrapper.sendMessage(
								Unity3dWrapper.CHANGE_ACCOUNT_CALLBACK,
								Unity3dWrapper.getLoginCallbackToJson(i, s, map));
					}
				});
				break;
			case SET_ORIENTATION_MSG:
				Qihoo.my_setOrientation(orientation);
				break;
			case SET_NETMONITOR_MSG:
				Qihoo.my_doSdkSettings(act, showNetmonitor);
				break;
			case DESTROY_MSG:
				Qihoo.my_destroy(act);
				break;
			}
		}
	};

	/**
	 * Does not set a Unity receiver, so nothing is sent back for init.
	 */
	public static void init(Activity act, String gameId) {
		Unity3d.act = act;
		Unity3d.gameId = gameId;
		sendMessage(INIT_MSG);
	}

	public static void login(Activity act, String unityMessageReceiver) {
		Unity3dWrapper.unityMessageReceiver = unityMessageReceiver;
		Unity3d.act = act;
		sendMessage(LOGIN_MSG);
	}

	public static void pay(Activity act, String unityMessageReceiver,
			String orderid, String areaid, String productid, String extend) {
		Unity3dWrapper.unityMessageReceiver = unityMessageReceiver;
		Unity3d.act = act;
		Unity3d.orderid = orderid;
		Unity3d.areaId = areaid;
		Unity3d.productId = productid;
		Unity3d.extend = extend;
		mHandler.sendMessage(mHandler.obtainMessage(PAY_MSG, new String[] { orderid, areaid, productid, extend }));
	}

	/**
	 * Unlike the other entry points, this calls the SDK directly on the caller's thread and
	 * ignores act.
	 */
	public static void setLogEnable(Activity act, boolean isEnable) {
		Qihoo.setLogEnabled(isEnable);
	}
	
	public static void changeAccount(Activity act, String unityMessageReceiver) {
		Unity3dWrapper.unityMessageReceiver = unityMessageReceiver;
		Unity3d.act = act;
		sendMessage(CHANGE_ACCOUNT_MSG);
	}

	public static void setOrientation(Activity act, int para){
		Unity3d.act = act;
		Unity3d.orientation = para;
		sendMessage(SET_ORIENTATION_MSG);
	}
	
	public static void setNetmonitor(Activity act, boolean isShow){
		Unity3d.act = act;
		Unity3d.showNetmonitor = isShow;
		sendMessage(SET_NETMONITOR_MSG);
	}
	
	public static void destroy(Activity act){
		Unity3d.act = act;
		sendMessage(DESTROY_MSG);
	}
	private static void sendMessage(int what) {
		mHandler.sendMessage(mHandler.obtainMessage(what));
	}
}
