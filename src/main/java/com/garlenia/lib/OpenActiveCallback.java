/*
 * When a launched activity page closes, schedules a refresh of player info in native code: 500 ms
 * later through the handler, then queued onto the GL thread. The log line runs at once, before
 * that refresh.
 */
package com.garlenia.lib;

import android.content.Context;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHandler;

import unnamed.ActivityCloseListener;

class OpenActiveCallback implements ActivityCloseListener {
	/**
	 * Must be a Cocos2dxActivity, because onActivityClosed casts it for the handler.
	 */
	private Context context;
	
	OpenActiveCallback(Context ctx) {
		super();
		context = ctx;
	}
	
	@Override
	public void onActivityClosed() {
		Cocos2dxHandler handler = new Cocos2dxHandler((Cocos2dxActivity)context);
		handler.postDelayed(new Runnable(){   
	          public void run() {  
	            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){ 
	                 public void run(){ 
	                     UtilitiesJNI.refreshPlayerInfo();
	                 } 
	             });
	          }
	         }, 500);
		Log.i("Morgan", "Activity Closed!");
	}

}
