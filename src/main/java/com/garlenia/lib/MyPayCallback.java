/*
 * Handles the platform payment result. A success asks native code to check the order, and a
 * failure passes the SDK message and the code string "-2" to native code. Both paths run 500 ms
 * later and are then queued onto the GL thread. It relies on the static SDOHelper.context, so
 * SDOHelper.setContext must have run with a Cocos2dxActivity first.
 */
package com.garlenia.lib;

import android.annotation.SuppressLint;
import android.util.Log;
import android.widget.Toast;

import com.nornetia.gameplus.callback.PayCallback;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHandler;

@SuppressLint("ShowToast")
class MyPayCallback implements PayCallback {

	@Override
	public void callback(final int code, final String message, final Map params) {
		 Cocos2dxHandler handler = new Cocos2dxHandler((Cocos2dxActivity)SDOHelper.context);
         if (code == 0) {
        	 Toast.makeText(SDOHelper.context, "购买成功。", Toast.LENGTH_SHORT);
        	 handler.postDelayed(new Runnable(){   
    	          public void run() {  
    	            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){ 
    	                 public void run(){ 
    	                     UtilitiesJNI.checkShengdaOrder();
    	                 } 
	             });
	          }
	         }, 500);
         } else {
        	 handler.postDelayed(new Runnable(){   
    	          public void run() {  
    	            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){ 
    	                 public void run(){ 
    	                     // Integer.toString(-2) yields "-2", which is the failure code native
    	                     // code receives for every failed payment.
    	                     UtilitiesJNI.shengdaPayFail(message, Integer.toString(-2));
    	                 } 
	             });
	          }
	         }, 500);
         }
         
 		// These lines run for every outcome, success or failure.
 		Log.i("Morgan", "orderid="+params.get("orderid"));
 		// params must be non-null on every outcome, because these reads follow the posting of the
 		// delayed native call whichever branch ran.
 		Log.i("Morgan", "areaid="+params.get("areaid"));
 		Log.i("Morgan", "productid="+params.get("productid"));
 		Log.i("Morgan", "extend="+params.get("extend"));
 		Log.i("Morgan", "userid="+params.get("userid"));

	}
}
