/*
 * Turns touches on the video into delayed touch notifications sent through TouchPostTask.
 */
package com.garlenia.lib;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHandler;

class TouchListener implements View.OnTouchListener {

    public boolean onTouch(View v, MotionEvent event) {
        Log.i("GHVideoView", "TOUCHED");

        // notify the native side after a short delay
        Cocos2dxActivity activity = (Cocos2dxActivity) VideoHelper.context;
        Handler handler = new Cocos2dxHandler(activity);

        handler.postDelayed(new TouchPostTask(), 500);

        // Consuming the down event keeps the rest of the gesture coming here, so each move and up
        // event also schedules its own notification.
        return true;
    }
}
