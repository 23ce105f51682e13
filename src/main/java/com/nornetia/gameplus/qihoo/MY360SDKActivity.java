/*
 * Hooks the five BaseActivity buttons to static Qihoo calls for login, account change, payment and
 * settings, plus a local ticket check. onCreate sets the environment and logging before
 * my_initGame and then wires the listeners, and onDestroy calls my_destroy. The login,
 * account-change and pay callbacks act only when resultCode is 0, while the ticket check also
 * shows its error message.
 */
package com.nornetia.gameplus.qihoo;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.GetTicketCallback;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

public class MY360SDKActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run first, because BaseActivity.onCreate creates the buttons that setUI attaches
		// listeners to.
		super.onCreate(savedInstanceState);
		/* 是否正式版，true:正式版 false: 测试版 */
		Qihoo.setReleaseEnvironment(true);
		/* 是否打开sdk日志 */
		Qihoo.setLogEnabled(true);
		/* 360SDK初始化 */
		Qihoo.my_initGame(this, "1000");
		setUI();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Qihoo.my_destroy(this);
	}
	
	private void setUI(){
		/* 登录按钮的点击事件 */
		mLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Qihoo.my_loginView(MY360SDKActivity.this,
						new LoginCallback(){

							@Override
							public void callback(int resultCode,
									String resultMsg, Map params) {
								// On success the userid and ticket entries of params are printed
								// and a toast is shown; any other code is ignored.
								if (resultCode == 0) {
									/* 获取用户ID */
									System.out.println("userid="+(String)params.get("userid"));
									/* 获取login_ticket */
									System.out.println("ticket="
											+ (String) params.get("ticket"));
									ToastUtil.showMessage(MY360SDKActivity.this,
											"\u767b\u5f55\u6210\u529f\uff0c\u53ef\u4ee5\u5f00\u59cb\u652f\u4ed8\u3002");

								}
							}
					
				});

			}
		});
		
		/* 切换账号按钮事件 */
		mLogout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Qihoo.my_changeAccount(MY360SDKActivity.this,
						new LoginCallback(){

							@Override
							public void callback(int resultCode,
									String resultMsg, Map params) {
								if (resultCode == 0) {
										ToastUtil
												.showMessage(MY360SDKActivity.this,
														"\u5207\u6362\u8d26\u53f7\u6210\u529f\u3002");
								}
							}
					
				});

			}
		});
		
		/* 支付按钮点击事件 */
		mPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 支付结果见 MyPayCallback */
				Qihoo.my_payInGame(MY360SDKActivity.this, "360#ORDER_ID", "1", "1005", "testdesc01", new MyPayCallback());

			}
		});
		
		/* 悬浮窗设置点击事件 */
		mSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 悬浮窗设置代码 */
				Qihoo.my_doSdkSettings(MY360SDKActivity.this, false);

			}
		});
		
		/* GetTicket点击事件 */
		mGetTicket.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Reads the ticket kept in the GamePlus login info; an empty ticket is taken to
				// mean no login yet.
				final String ticket = GamePlus.getLoginInfo(MY360SDKActivity.this).getTicket();
				// The callback is built and invoked on the spot. A non-empty ticket gives code 0
				// and a toast of the ticket, while "" gives -1 and a toast of the fixed message.
				// runOnUiThread keeps the toasts on the UI thread whichever thread calls it.
				new GetTicketCallback(){

					@Override
					public void callback(final int resultCode, final String resultMsg,
							final Map params) {
						MY360SDKActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (resultCode == 0) {
									Toast.makeText(MY360SDKActivity.this, (CharSequence) params.get("ticket"),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(MY360SDKActivity.this, resultMsg,
											Toast.LENGTH_SHORT).show();
								}

							}
						});
					}
					
				}.callback(ticket.length() > 0 ? 0 : -1, "请您先登录。", java.util.Collections.singletonMap("ticket", ticket));
				
				
			}
		});
	
	
	}
	
	/**
	 * Inner class so it can use MY360SDKActivity.this for the toast; non-zero codes show nothing.
	 */
	class MyPayCallback implements PayCallback {
		@Override
		public void callback(int resultCode, String resultMsg, Map params) {
			if (resultCode == 0) {
				//这里处理支付成功后，游戏需要的操作
				Toast.makeText(MY360SDKActivity.this, "购买成功。", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
