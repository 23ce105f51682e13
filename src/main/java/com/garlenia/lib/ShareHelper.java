/*
 * Sets up the share SDK and sends share messages requested by native code. setContext stores the
 * activity and initializes the SDK with a result callback, so it must run before showShare. That
 * callback shows a toast for either outcome and tells native code to log the share only when the
 * result code is 0.
 */
package com.garlenia.lib;

import android.app.Activity;
import android.content.Context;

import unnamed.ResultCallback;
import unnamed.Sdk;
import unnamed.ToastUtils;

public class ShareHelper {
	static Context context;
	
	public static void setContext(Context ctx){
		context = ctx;
		Sdk.init("YOUR_WECHAT_APP_ID", "morgan", "open.morgan", "http://web.example/morgan/", "YOUR_APP_KEY", "http://game.example", new ResultCallback() {

			@Override
			public void onResult(int resultCode, String msg) {
				if (resultCode == 0) {
					ToastUtils.showToast((Activity)context, "分享成功");
					UtilitiesJNI.finishShareLog();
				} else {
					ToastUtils.showToast((Activity)context, "分享失败");
				}
			}
		});
	}
	
	public static void showShare(final String text, final String shareText) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Sdk.sendMessage((Activity) context, text, shareText);
			}
		});	

	}
	

}
