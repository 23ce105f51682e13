/*
 * Static bridge through which native game code drives the platform SDK for login, logout, activity
 * pages, payment and product lookup. Each entry point moves to the UI thread of the stored context
 * and gives the SDK a callback from this package, which later reports back through UtilitiesJNI.
 * setContext must be called with a Cocos2dxActivity before anything else. loggedIn is state shared
 * with MyLoginCallback, which sets it on success; logout and the SDK logout listener clear it.
 */
package com.garlenia.lib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkProCallbackListener.OnUserLogoutLister;
import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.dk.DK;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityLauncher;
import unnamed.PushHelper;

public class SDOHelper {
	
	/**
	 * Lets the platform-side logout listener trigger relogin only once per successful login.
	 */
	static boolean loggedIn = false;
	static Context context;
	
	public static void login() {
		((Cocos2dxActivity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final MyLoginCallback callback = new MyLoginCallback(context);
				DK.my_loginView((Activity)context, callback);
				
				DkPlatform.getInstance().dkSetOnUserLogoutListener(new OnUserLogoutLister() {
					@Override
					public void onUserLogout() {
						// The flag is cleared before calling back, so a repeated logout
						// notification does nothing until the next successful login. The -1 code
						// with null params takes the relogin branch of MyLoginCallback.
						if(loggedIn == true){
							loggedIn = false;
							callback.callback(-1, "", null);
							UtilitiesJNI.restartSession();
						}
					}
				});
			}
		});
		
	}
	
	public static void logout() {
		// Cleared before the SDK call, so the listener installed by login sees false if it fires
		// for this logout and skips the relogin and session restart.
		loggedIn = false;
		((Cocos2dxActivity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DK.my_logout((Activity)context, new MyLogoutCallback());
			}
		});
		
	}
	
	public static void openActivity(final String activityName, final int pkgType, final String pkgCode) {
		((Cocos2dxActivity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String uid = "YOUR_APP_ID";
				ActivityLauncher.open(context, activityName, uid, pkgType, pkgCode, null, new OpenActiveCallback(context));	
			}
		});
		
	}
	
	 public static void pay(final String price, final String productName, final String uid) {
		((Cocos2dxActivity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Every purchase uses the same product code; only the name and price come from the
				// caller.
				String productCode = "order1";
				JSONObject obj = new JSONObject();
				try {
					// The extend string carries the caller's uid as JSON; for uid "42" it becomes
					// {"uid":"42"}.
					obj.put("uid", uid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String extend = obj.toString();

				PayCallback cb = new MyPayCallback();
				DK.my_payInGame((Activity)context, productCode, productName, 
				        price, extend, cb);
			}
		});
		 
	 }
	 
	 public static void getProducts() {
		((Cocos2dxActivity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
		        GamePlus.my_getProductConfiguration(new MyGetProductsCallback(context));
			}
		});
		 
	 }
	 
	 public static void setContext(Context ct){
		 context = ct;
	 }
	 
	 private static void shenda_register_push(boolean debugEnv) {
		 // The push ID for the stored context is logged and passed to native code for
		 // registration.
		 String pushID = PushHelper.getPushId(context);
		 Log.i("Morgan", "pushID:" + pushID);
		 UtilitiesJNI.registerRemotePush(pushID);
	 }
}
