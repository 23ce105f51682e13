/*
 * Fullscreen demo screen for the share and push SDK. It initializes the SDK with WeChat and Weibo
 * identifiers and a DemoInitListener, then attaches listeners to four buttons: share text, share
 * image, push, and push state. Finally it posts message 1000 to a main-looper handler and turns on
 * push debug mode.
 */
package com.belvatro.android.gt.sdk.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import unnamed.PushHelper;
import unnamed.Sdk;
import unnamed.ShareResources;
import unnamed.DemoHandler;
import unnamed.DemoInitListener;
import unnamed.ShareTextButtonListener;
import unnamed.ShareImageButtonListener;
import unnamed.PushButtonListener;
import unnamed.PushStateButtonListener;

public class DemoActivity extends Activity {

	public EditText infoEdit;

	/**
	 * The handler is tied to the main looper, so its messages are handled on the UI thread.
	 */
	private Handler handler = new DemoHandler(this, Looper.getMainLooper());

	final int messageWhat = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if a window
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ShareResources.getLayoutId(this, "gl_activity_demo"));
		Sdk.init("YOUR_WECHAT_APP_ID", "sampleapp",
				"open.sampleapp", "http://portal.example",
				"YOUR_WEIBO_APP_KEY", "http://callback.example",  new DemoInitListener(this));
	
		findViewById(ShareResources.getId(this, "gl_btn_share_txt")).setOnClickListener(
				new ShareTextButtonListener(this));
		findViewById(ShareResources.getId(this, "gl_btn_share_img")).setOnClickListener(
				new ShareImageButtonListener(this));
		findViewById(ShareResources.getId(this, "gl_btn_push")).setOnClickListener(
				new PushButtonListener(this));
		findViewById(ShareResources.getId(this, "gl_btn_push_state")).setOnClickListener(
				new PushStateButtonListener(this));
		infoEdit = (EditText) findViewById(ShareResources.getId(this, "gl_txt_info"));
		// The message is queued, not handled right away, so it is processed after onCreate returns
		// and infoEdit is already bound.
		handler.sendMessage(handler.obtainMessage(messageWhat));
		PushHelper.setDebugMode(true);
	}

	/**
	 * Lets the listener classes post to this activity's handler.
	 */
	public static Handler getHandler(DemoActivity activity) {
		return activity.handler;
	}
}
