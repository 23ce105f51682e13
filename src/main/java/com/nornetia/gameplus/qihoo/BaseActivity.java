/*
 * Builds the whole screen in code: a full-screen window with no title, holding a white ScrollView
 * around a vertical column of five buttons. Subclasses read the protected button fields and attach
 * listeners after calling super.onCreate.
 */
package com.nornetia.gameplus.qihoo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 360账号登录、支付、换号登录、悬浮窗设置、GetTicket
 */
public class BaseActivity extends Activity {
	protected ScrollView mScroll;
	protected LinearLayout mLinearLayout;
	protected Button mLogin, mPay, mLogout, mSetting, mGetTicket;

	protected void initUI(){
		mScroll = new ScrollView(this);
		mScroll.setBackgroundColor(Color.WHITE);

		mLinearLayout = new LinearLayout(this);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setBackgroundColor(Color.WHITE);
		mLinearLayout.setPadding(50, 50, 50, 50);

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each button spans the width and wraps
		// its height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		//创建按钮
		mLogin = new Button(this);
		mLogin.setText("360账号登 录 ");
		mPay = new Button(this);
		mPay.setText("360支付");
		mLogout = new Button(this);
		mLogout.setText("换号登录");
		mSetting = new Button(this);
		mSetting.setText("悬浮窗设置");
		
		mGetTicket = new Button(this);
		mGetTicket.setText("GetTicket");

		mLinearLayout.addView(mLogin, lp);
		mLinearLayout.addView(mPay, lp);
		mLinearLayout.addView(mLogout, lp);
		mLinearLayout.addView(mSetting, lp);
		mLinearLayout.addView(mGetTicket, lp);
		// A ScrollView takes a single child, so the buttons go into the LinearLayout first.
		mScroll.addView(mLinearLayout);

		setContentView(mScroll);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so this runs before initUI
		// calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initUI();
	}
}
