/*
 * Test screen that creates an ActionHandler through ShareApiFactory, inflates the "test" layout
 * and attaches one listener object to each of three buttons, each listener given this activity.
 * The static accessors let those listeners read the app id and back URL, and store or read a
 * WeiboToken and an AuthListener, because those fields are private.
 */
package com.belvatro.android.share.sdk.test;

import android.app.Activity;
import android.os.Bundle;

import unnamed.AuthListener;
import unnamed.DemoShareParams;
import unnamed.DemoAuthorizeClickListener;
import unnamed.DemoWeiboShareClickListener;
import unnamed.DemoShareClickListener;
import unnamed.ShareResources;
import unnamed.ActionHandler;
import unnamed.ShareApiFactory;
import unnamed.WeiboToken;

public class MainActivity extends Activity {
	public ActionHandler sdk;
	private WeiboToken token;
	private AuthListener authListener;
	private String appId = "YOUR_APP_KEY";
	private String backUrl = "http://backurl.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the layout is set and kept in a public field, so the listener classes can
		// reach it directly.
		sdk = ShareApiFactory.create(this, new DemoShareParams(this), "sharedemo", "open.sharedemo",
				"http://portal.example");
		setContentView(ShareResources.getLayoutId(
				this, "test"));
		findViewById(ShareResources.getId(this, "btnTest"))
				.setOnClickListener(new DemoShareClickListener(this));

		findViewById(ShareResources.getId(this, "btnTest2"))
				.setOnClickListener(new DemoAuthorizeClickListener(this));

		findViewById(ShareResources.getId(this, "btnTest3"))
				.setOnClickListener(new DemoWeiboShareClickListener(this));

	}

	public static String getAppId(MainActivity ma) {
		return ma.appId;
	}

	public static void setToken(MainActivity ma, WeiboToken token) {
		ma.token = token;
	}

	public static void setAuthListener(MainActivity ma, AuthListener authListener) {
		ma.authListener = authListener;
	}

	public static String getBackUrl(MainActivity ma) {
		return ma.backUrl;
	}

	public static AuthListener getAuthListener(MainActivity ma) {
		return ma.authListener;
	}

	public static WeiboToken getToken(MainActivity ma) {
		return ma.token;
	}

}
