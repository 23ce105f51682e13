/*
 * Stand-in for the cocos2d-x engine's GL view (org.cocos2dx.lib): no renderer here. queueEvent runs
 * the events in order on one worker thread, as the engine's GL thread would.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static Cocos2dxGLSurfaceView sInstance;
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor();
    private boolean singleTouch;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    @Override
    public void queueEvent(Runnable r) {
        GL_THREAD.execute(r);
    }

    public void forceSingleTouch(boolean single) {
        singleTouch = single;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("[engine] key " + keyCode + (singleTouch ? " (single touch)" : ""));
        return true;
    }
}
