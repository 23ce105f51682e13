/*
 * A web view that gives the back key to the GL view instead of stepping back through its own
 * history.
 */
package com.garlenia.lib;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {
                // Handle back key press
                case KeyEvent.KEYCODE_BACK: {
                    // Focus moves first, so later key events also go to the GL view.
                    Cocos2dxGLSurfaceView.getInstance().requestFocus();
                    Cocos2dxGLSurfaceView.getInstance().onKeyDown(keyCode, event);
                    // Consumed here, so WebView's default back handling does not run.
                    return true;
                }

                default:
                    break;
            }
        }
        // All other keys, and key events other than down, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
