/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (org.cocos2dx.lib): the engine is a host
 * program that can't be had here. It keeps the static context and builds the view tree the game's
 * helpers expect: a FrameLayout as the first child of android.R.id.content, holding the GL view.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        FrameLayout frame = new FrameLayout(this);
        frame.addView(new Cocos2dxGLSurfaceView(this));
        setContentView(frame);
    }
}
