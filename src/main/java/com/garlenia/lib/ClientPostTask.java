package com.garlenia.lib;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class ClientPostTask implements java.lang.Runnable {
    final ClientListener owner;
    private final String message;

    ClientPostTask(ClientListener clientListener, String message) {
        owner = clientListener;
        this.message = message;
    }

    public void run() {
        // Moves the back-button message from the UI thread onto the GL thread.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new ClientLogTask(this, message));
    }
}
