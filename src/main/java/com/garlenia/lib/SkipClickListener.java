/*
 * Treats a skip button press like the end of playback. It marks playback done, clears the overlay
 * if asked to, and 500 ms later sends the skip notification through SkipPostTask.
 */
package com.garlenia.lib;

import android.os.Handler;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHandler;

class SkipClickListener implements View.OnClickListener {
    private final boolean clearOnClick;

    SkipClickListener(boolean clearOnClick) {
        this.clearOnClick = clearOnClick;
    }

    public void onClick(View v) {
        VideoHelper.playComplete = true; // set playdone flag to true
        // Follows the autoClose flag given to VideoHelper.play.
        if (clearOnClick) {
            VideoHelper.clear();
        }
        // notify the native side after a short delay
        Cocos2dxActivity activity = (Cocos2dxActivity) VideoHelper.context;
        Handler handler = new Cocos2dxHandler(activity);

        handler.postDelayed(new SkipPostTask(), 500);

    }
}
