/*
 * Demo screen for the game SDK. It turns off the release environment, enables logging, initializes
 * with "1000", shows the stored user info, and gives each button a listener that holds this
 * activity. Callbacks in this package report login state through sendMessage, which posts
 * LOGIN_SUCCESS, LOGIN_FAILURE or LOGIN_OUT to a LoginStateHandler.
 */
package com.nornetia.gameplus;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.SharedPreferencesUtil;

public class DemoActivity extends Activity {
	/**
	 * These are used as message what codes posted through sendMessage.
	 */
	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_FAILURE = 1;
	public static final int LOGIN_OUT = 2;

	private Handler mHandler = new LoginStateHandler(this);

	View view_demo;
	TextView txt_user;
	Button btn_login;
	Button btn_pay;
	Button btn_shareScreenShot;
	Button btn_push;
	Button btn_activate;
	Button btn_logout;
	Button btn_get_updateurl;
	Button btn_get_areas;
	Button btn_get_products;

	/**
	 * Builds the text from the stored phone, user id and ticket, using "" for any missing value.
	 * It does nothing if txt_user is not bound yet.
	 */
	final void updateUserInfo() {
		if (txt_user != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("用户信息：");
			sb.append("\nphone：").append(
					SharedPreferencesUtil.getSharedPreferencesValue(
							DemoActivity.this, "gl_phone", ""));

			sb.append("\nuserid：").append(
					SharedPreferencesUtil.getSharedPreferencesValue(
							DemoActivity.this, "gl_userid", ""));
			sb.append("\nticket：").append(
					SharedPreferencesUtil.getSharedPreferencesValue(
							DemoActivity.this, "gl_ticket", ""));

			txt_user.setText(sb.toString());
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only calls super, so a configuration change delivered here leaves the screen as it is.
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(DemoActivity.this,
				"gl_demolayout"));
		
		// The SDK is configured before my_initGame runs.
		GamePlus.setReleaseEnvironment(false);
		GamePlus.setLogEnabled(true);
		GamePlus.my_initGame(this, "1000");

		txt_user = (TextView) findViewById(ResourceUtil.getId(
				DemoActivity.this, "gl_user_info"));
		// This runs right after txt_user is bound, because updateUserInfo skips when txt_user is
		// null.
		updateUserInfo();
		view_demo = findViewById(ResourceUtil.getId(DemoActivity.this,
				"gl_demo_panel"));

		btn_login = (Button) findViewById(ResourceUtil.getId(DemoActivity.this,
				"gl_btn_login"));
		btn_login.setOnClickListener(new LoginClickListener(this));

		btn_pay = (Button) findViewById(ResourceUtil.getId(DemoActivity.this,
				"gl_btn_pay"));
		btn_pay.setOnClickListener(new PayClickListener(this));

		btn_push = (Button) findViewById(ResourceUtil.getId(DemoActivity.this,
				"gl_btn_push"));
		btn_push.setOnClickListener(new ResetPasswordClickListener(this));

		btn_activate = (Button) findViewById(ResourceUtil.getId(
				DemoActivity.this, "gl_btn_activate"));
		btn_activate.setOnClickListener(new ActivateClickListener(this));

		btn_logout = (Button) findViewById(ResourceUtil.getId(
				DemoActivity.this, "gl_btn_logout"));
		btn_logout.setOnClickListener(new LogoutClickListener(this));

		btn_get_updateurl = (Button) findViewById(ResourceUtil.getId(
				DemoActivity.this, "gl_btn_getupdateurl"));
		btn_get_updateurl.setOnClickListener(new UpdateUrlClickListener(this));

		btn_get_areas = (Button) findViewById(ResourceUtil.getId(
				DemoActivity.this, "gl_btn_getareaconfig"));
		btn_get_areas.setOnClickListener(new AreasClickListener(this));

		btn_get_products = (Button) findViewById(ResourceUtil.getId(
				DemoActivity.this, "gl_btn_getproductconfig"));
		btn_get_products.setOnClickListener(new ProductsClickListener(this));

	}

	/**
	 * Posts an empty message with the given what code to mHandler. The login and logout callbacks
	 * call it.
	 */
	protected final void sendMessage(int what) {
		mHandler.sendMessage(mHandler.obtainMessage(what));
	}

}
