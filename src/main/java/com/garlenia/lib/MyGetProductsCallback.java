/*
 * Receives the product-configuration answer. On code 0 it hands the product text to native code;
 * on any other code it toasts the SDK's message on the UI thread of the activity held in
 * SDOHelper.context.
 */
package com.garlenia.lib;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.nornetia.gameplus.callback.ConfigurationCallback;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class MyGetProductsCallback implements ConfigurationCallback {
	private Context context;
	
	MyGetProductsCallback(Context ctx) {
		context = ctx;
	}
	
	@Override
	public void callback(int code, final String message, final String productsInfo) {
    	Log.i("Morgan", "code:" + code);
    	Log.i("Morgan", message);
    	Log.i("Morgan", productsInfo);
        // Only code 0 counts as success; any other code, positive or negative, takes the toast
        // branch.
        if(code == 0){
        	// Product data reaches native code on the GL thread through queueEvent; the failure
        	// Toast shows on the UI thread.
        	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){ 
                 public void run(){ 
                     UtilitiesJNI.setShengdaProducts(productsInfo);
                 } 
             });
        } else {
            ((Cocos2dxActivity)SDOHelper.context).runOnUiThread(new Runnable(){
                public void run(){
                    // The toast and the runOnUiThread call both use SDOHelper.context, not the
                    // context passed to the constructor.
                    Toast.makeText(SDOHelper.context, message, Toast.LENGTH_LONG).show();
                }
            });
        }		
	}

}
