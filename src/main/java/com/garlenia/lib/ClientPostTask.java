/*
 * Moves a page-state message from the handler's thread onto the GL thread by queueing a
 * ClientLogTask.
 */
package com.garlenia.lib;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class ClientPostTask implements Runnable {
    private final String message;

    ClientPostTask(String message) {
        this.message = message;
    }

    public void run() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new ClientLogTask(message));
    }
}
