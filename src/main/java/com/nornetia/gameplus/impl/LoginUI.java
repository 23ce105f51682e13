/*
 * Entry point for the login and reset-password screens. showUI stores the game's callback in the
 * static callback field, which LoadingActivity reads to report success, failure and back.
 * showResetPwUI passes its callback straight to a LoginDialog and leaves the field unchanged.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.util.ResourceUtil;

/**
 * Shows login either as a dialog over the game's activity or, when Assembly.isFullscreen is set,
 * as LoadingActivity.
 */
public class LoginUI {

    /**
     * Holds the last callback given to showUI, and is null until then.
     */
    public static LoginCallback callback;

    public static void showResetPwUI(Activity act, LoginCallback callback) {
        // Both branches overwrite -1; the reset layout depends only on Assembly.isPortrait.
        int layoutID = -1;
        if (Assembly.isPortrait) layoutID = ResourceUtil.getLayoutId(act, "gl_login_reset_password_portrait");
        else layoutID = ResourceUtil.getLayoutId(act, "gl_login_reset_password");
        final LoginDialog dialog = new LoginDialog(act, ResourceUtil.getStyleId(act, "gl_dialog_login"),
                layoutID, false, callback);
        LoginDialog.hasShowDialog = false;
        dialog.show();
    }

    public static void showUI(final Activity act, final LoginCallback callback) {
        LoginUI.callback = callback;
        if(Assembly.isFullscreen == false){
	        // Dialog creation and the orientation change run on the UI thread, so showUI may be
	        // called from any thread.
	        act.runOnUiThread(new Runnable(){
	            public void run(){
	                int layoutID = -1;
	                if (Assembly.isPortrait) 
	                {
	                	// The orientation is set on the game's own activity to match the chosen
	                	// layout.
	                	act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	                	layoutID = ResourceUtil.getLayoutId(act, "gl_login_first_portrait");
	                }
	                else
	                {
	                	act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	                	layoutID = ResourceUtil.getLayoutId(act, "gl_login_first");
	                }

	            	LoginDialog dialog = new LoginDialog(act, ResourceUtil.getStyleId(act, "gl_dialog_login"), layoutID, false, callback);
	                LoginDialog.hasShowDialog = false;
	                dialog.show();
	            }
	        });
        }
        else
        {
        	Intent intent = new Intent(act, LoadingActivity.class);
        	// CLEAR_TOP brings an existing LoadingActivity forward and removes activities above it.
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            act.startActivity(intent);
        }
    }
}
