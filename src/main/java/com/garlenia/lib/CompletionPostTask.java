/*
 * Hands the completion notice to the GL thread as a CompletionNotifyTask.
 */
package com.garlenia.lib;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class CompletionPostTask implements Runnable {

    public void run() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new CompletionNotifyTask());
    }
}
