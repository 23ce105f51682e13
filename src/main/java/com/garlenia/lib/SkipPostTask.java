/*
 * Hands the skip notice to the GL thread as a SkipNotifyTask.
 */
package com.garlenia.lib;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class SkipPostTask implements Runnable {

    public void run() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new SkipNotifyTask());
    }
}
