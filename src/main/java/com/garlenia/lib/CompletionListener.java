/*
 * Handles the end of video playback. It marks playback complete, clears the overlay if asked to,
 * and 500 ms later sends the finish notification through CompletionPostTask and the GL thread.
 */
package com.garlenia.lib;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHandler;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    private final boolean clearOnFinish;

    CompletionListener(boolean clearOnFinish) {
        this.clearOnFinish = clearOnFinish;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("GHVideoView", "COMPLETED");

        // set playdone flag to true
        VideoHelper.playComplete = true;

        // Comes from the autoClose argument of VideoHelper.play, passed in by PlayVideoTask.
        if (clearOnFinish) {
            VideoHelper.clear();
        }

        // notify the native side after a short delay
        Cocos2dxActivity activity = (Cocos2dxActivity) VideoHelper.context;
        Handler handler = new Cocos2dxHandler(activity);

        handler.postDelayed(new CompletionPostTask(), 500);
    }
}
