/*
 * Logs the outcome of a platform logout request, with more detail when the code is not 0; it
 * changes no game state.
 */
package com.garlenia.lib;

import android.annotation.SuppressLint;
import android.util.Log;

import com.nornetia.gameplus.callback.LogoutCallback;

import java.util.Map;

@SuppressLint("ShowToast")
class MyLogoutCallback implements LogoutCallback {

	@Override
	public void callback(int code, String message, Map params) {
        if(code == 0){
        	Log.i("Morgan", ">>>>> logout success >>>>>");
        }else {
        	Log.i("Morgan", ">>>>> logout >>>>>");
        	Log.i("Morgan", "code:" + code);
        	Log.i("Morgan", "message:" + message);
        }
	}
}
