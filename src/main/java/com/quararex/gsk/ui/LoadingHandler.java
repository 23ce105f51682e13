/*
 * Delays showing a cancelable, indeterminate progress dialog on the view's context, so hideLoading
 * can cancel it before it appears or dismiss it once shown.
 */
package com.quararex.gsk.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;

// shows a progress dialog if the page takes longer than 200 ms to load
class LoadingHandler extends Handler {
	ProgressDialog progressDialog;
	WebViewGsk webView;
	Runnable callback;
	
	public  LoadingHandler(WebViewGsk webView) {
		this.webView = webView;
	}
	
	public void hideLoading(){
		Log.e(WebViewGsk.TAG, "hideLoading");
		// Cancelling the pending post means a load that finishes within 200 ms never shows the
		// dialog.
		removeCallbacks(callback);
		if (progressDialog != null){
				progressDialog.dismiss();
		}
	}
	
	public void showLoading() {
		Log.e(WebViewGsk.TAG, "showLoading");
		postDelayed(callback = new Runnable() {
			public void run() {
				progressDialog = ProgressDialog.show(webView.getContext(), "",
						"正在加载中", true, true);
			}
		}, 200);
	}
}
