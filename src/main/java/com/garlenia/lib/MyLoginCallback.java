/*
 * Forwards the result of the platform login view to the native game layer. The work is posted to
 * run 500 ms later through a Cocos2dxHandler and is then queued onto the GL thread with
 * queueEvent, so the native calls run on the renderer thread. A success sets SDOHelper.loggedIn,
 * which the logout listener installed in SDOHelper checks.
 */
package com.garlenia.lib;

import android.content.Context;
import android.util.Log;

import com.nornetia.gameplus.callback.LoginCallback;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHandler;

class MyLoginCallback implements LoginCallback {
	/**
	 * Must be a Cocos2dxActivity, because callback casts it when building the handler.
	 */
	private Context context;
	
	MyLoginCallback(Context ctx) {
		super();
		context = ctx;
	}
	
	@Override
	public void callback(final int code, final String message, final Map params) {
		 Cocos2dxHandler handler = new Cocos2dxHandler((Cocos2dxActivity)context);
		 handler.postDelayed(new Runnable(){   
	          public void run() {  
	            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){ 
	                 public void run(){ 
	                     // Any non-zero code, including the -1 from the logout listener, leads to
	                     // relogin. params is read only on success, so it may be null otherwise.
	                     if (code == 0){
	                         SDOHelper.loggedIn = true;
	                     	 Log.i("Morgan", "userid=" + params.get("userid"));
	                     	 Log.i("Morgan", "phone=" + params.get("phone"));
	                         // Both values are cast to String, so the map must hold String values
	                         // under these keys.
	                         UtilitiesJNI.checkShengdaUserid((String)params.get("userid"), (String)params.get("ticket"));
	                     }else {
	                    	 UtilitiesJNI.shengdaRelogin();
	                     }
	                 } 
	             });
	          }
	         }, 500);
 	} 
}
