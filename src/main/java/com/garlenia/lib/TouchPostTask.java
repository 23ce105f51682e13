/*
 * Hands the touch notice to the GL thread as a TouchNotifyTask.
 */
package com.garlenia.lib;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class TouchPostTask implements Runnable {

    public void run() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new TouchNotifyTask());
    }
}
