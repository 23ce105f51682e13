/*
 * First login screen, run as an activity of its own. onCreate picks the layout and orientation
 * from the Assembly flags, builds the views and tries an automatic login from stored credentials.
 * It also publishes the static event through which other login screens report their result. Every
 * outcome becomes a message to a main-looper handler. Success rebuilds the user data from stored
 * login info and hands it to LoginUI.callback, Unity and PluginWrapper. Failure reports -1 and
 * stores null login info.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.my_autoLoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadingActivity extends Activity {
    private static final String AGREEMENT_FILE = "agreement.html";
    private Button mGplusLogin;
    private Button mSndaLogin;
    private TextView mAgreement;
    CheckBox mAgreementCheck;
    ProgressDialog mProgressDialog;
    /**
     * Result codes posted by autoLogin and by the event. They must stay apart from SHOW_PROGRESS
     * and REMOVE_PROGRESS because all four share one switch.
     */
    private static final int MESSAGE_LOGIN_SUCCESS = 1001;
    private static final int MESSAGE_LOGIN_FAILURE = 1002;
    private static final int SHOW_PROGRESS = 0;
    private static final int REMOVE_PROGRESS = 1;
    /**
     * Bound to the main looper, so results posted from request callbacks touch dialogs, toasts and
     * the activity on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
            case SHOW_PROGRESS:
                mProgressDialog.show();
                mProgressDialog.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back is always swallowed while the spinner shows, so the spinner can't
                        // be closed with back during auto-login.
                        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
                        return false;
                    }
                });
                break;
            case REMOVE_PROGRESS:
                // Drops a SHOW_PROGRESS that is still queued, so it can't reopen the spinner after
                // this hide.
                mHandler.removeMessages(SHOW_PROGRESS);
                mProgressDialog.hide();
                break;
            case MESSAGE_LOGIN_SUCCESS: {
                Map map = new HashMap();
                // The data is read back from stored login info rather than taken from the message.
                // Every path that stores a model before posting success therefore reports the same
                // fields.
                LoginInfoModel infoModel = GamePlus.getLoginInfo(LoadingActivity.this);
                String phone = infoModel.getPhone();
                String ticket = infoModel.getTicket();
                String userid = infoModel.getUserid();

                map.put("phone", phone);
                map.put("ticket", ticket);
                map.put("userid", userid);
                // The order is: refresh user info, call the game callback with code 0, send the
                // Unity JSON to loginObj, notify the plugin, then optionally close this screen.
                GamePlus.my_updateUserInfo(LoadingActivity.this);//更新用户信息
                if (LoginUI.callback != null) {
                    LoginUI.callback.callback(0, "", map);
                }
                Unity3dWrapper.sendMessage(Unity3dWrapper.loginObj, Unity3dWrapper.LOGIN_CALLBACK, Unity3dWrapper.getLoginCallbackToJson(0, "", map));
                PluginWrapper.login();
                if (Assembly.closeLoadingWindowAfterLogin) LoadingActivity.this.finish();
                break;
            }
            case MESSAGE_LOGIN_FAILURE:
                // Failure reaches only the game callback, not Unity. The stored login info is then
                // set to null.
                if (LoginUI.callback != null) {
                    LoginUI.callback.callback(-1, "", null);
                }
                GamePlus.setLoginInfo(LoadingActivity.this, null);
                break;
            }

        };
    };

    protected final void sendMessage(int what) {
        mHandler.sendMessage(mHandler.obtainMessage(what));
    }

    /**
     * Runs only when the stored login info has both a userid and an autokey. Otherwise it posts
     * nothing and the screen waits for a button. phone is taken from the stored model here because
     * it is copied into the new model below.
     */
    private void autoLogin() {
        LoginInfoModel infoModel = GamePlus.getLoginInfo(this);
        String userid = infoModel.getUserid();
        String code = infoModel.getAutokey();
        final String phone = infoModel.getPhone();
        if (!StringUtils.isNull(userid) && !StringUtils.isNull(code)) {
            final my_autoLoginCallback loginCallback = new my_autoLoginCallback() {
                public void callback(Map map) {
                    String data = "";
                    // A null map, or one without a code, is treated as a timeout.
                    if (map != null && map.get("code") != null) {
                        // code is compared with the string "0"; any other value is a server error
                        // whose message is shown.
                        if (!"0".equals(map.get("code"))) {
                            ToastUtil.showMessage(LoadingActivity.this, "" + map.get("message"));
                            sendMessage(MESSAGE_LOGIN_FAILURE);
                        }
                        else {
                            String _result = (String)map.get("data");

                            try {
                                // If decryption throws, data stays "" and is still handed to
                                // bindData.
                                data = DESUtil.des3decrypt(_result, Config.RANDOM_KEY);
                            }catch(Exception e) {
                                e.printStackTrace();
                            }

                            LoginInfoModel model = (LoginInfoModel)JsonUtils.bindData(data, LoginInfoModel.class);
                            if (model == null) {
                                ToastUtil.showMessage(LoadingActivity.this, "请求数据错误");
                                sendMessage(MESSAGE_LOGIN_FAILURE);
                            }
                            else if ("1".equals(model.getResult())){
                                ToastUtil.showMessage(LoadingActivity.this, "" + model.getMessage());
                                sendMessage(MESSAGE_LOGIN_FAILURE);
                            }
                            else {
                                model.setPhone(phone);
                                // Stored before the activation check, so on the activation path
                                // the failure message then replaces it with null.
                                GamePlus.setLoginInfo(LoadingActivity.this, model);
                                String activation = JsonUtils.getValue(data, "activation");
                                //激活是不是
                                if ("1".equals(activation)) {
                                    ToastUtil.showMessage(LoadingActivity.this, "需要激活,请重新登录");
                                    sendMessage(MESSAGE_LOGIN_FAILURE);
                                }
                                else {
                                    ToastUtil.showMessage(LoadingActivity.this, "自动登录成功");
                                    sendMessage(MESSAGE_LOGIN_SUCCESS);
                                }
                            }
                        }
                    }
                    else
                    {
                        ToastUtil.showMessage(LoadingActivity.this, "网络超时，请稍候再试。");
                    	sendMessage(MESSAGE_LOGIN_FAILURE);
                    }
                    // Posted after the outcome message and handled after it on the same looper, so
                    // the spinner hides once the outcome has been dealt with. On success with
                    // closeLoadingWindowAfterLogin, the activity is already finishing by then.
                    sendMessage(REMOVE_PROGRESS);
                }
            };
            // Posted before the request starts, so the spinner is shown before any reply can be
            // handled.
            sendMessage(SHOW_PROGRESS);
            GamePlus.my_autoLogin(this, loginCallback, userid, code);
        }
    }

    private void initUI() {
        // Not cancelable; only REMOVE_PROGRESS or onStop takes it away.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(this.getString(ResourceUtil.getStringId(this, "gl_waitting")));
        mProgressDialog.setCancelable(false);
        mGplusLogin = (Button)findViewById(ResourceUtil.getId(this, "gl_btn_login_gplus"));
        mSndaLogin = (Button)findViewById(ResourceUtil.getId(this, "gl_btn_login_snda"));
        mAgreement = (TextView)findViewById(ResourceUtil.getId(this, "gl_text_agreement"));
        mAgreementCheck = (CheckBox)findViewById(ResourceUtil.getId(this, "gl_check_agreement"));
        //设置下划线
        mAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        mGplusLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both login buttons need the agreement box ticked, while the agreement link opens
                // regardless.
                if (!mAgreementCheck.isChecked()) {
                    ToastUtil.showMessage(LoadingActivity.this, "请您先阅读并同意样例公司用户协议");
                    return;
                }
                Intent intent = new Intent(LoadingActivity.this, GplusLoginActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target forward and
                // delivers the intent to it, instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        mSndaLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mAgreementCheck.isChecked()) {
                    ToastUtil.showMessage(LoadingActivity.this, "请您先阅读并同意样例公司用户协议");
                    return;
                }
                Intent intent = new Intent(LoadingActivity.this, SndaLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        mAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoadingActivity.this, AgreementActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With isFullscreen, the portrait app layout is always used and only appFullScreen adds
        // the full-screen flag. Otherwise the window is always full screen and isPortrait picks
        // the orientation and layout.
        if (Assembly.isFullscreen) {
            if (Assembly.appFullScreen) this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(ResourceUtil.getLayoutId(this, "gl_login_first_app"));

        }
        else {
            //全屏显示
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Assembly.isPortrait) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setContentView(ResourceUtil.getLayoutId(this, "gl_login_first_portrait"));

            }
            else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setContentView(ResourceUtil.getLayoutId(this, "gl_login_first"));
            }
        }

        // initUI must run first, because autoLogin posts SHOW_PROGRESS, which needs
        // mProgressDialog.
        initUI();
        autoLogin();
        // Reassigned on every onCreate, so results go to the most recently created instance. Both
        // methods only post messages, so callers on any thread are served on the main looper.
        event = new LoadingActivity.ILoginSuccessEvent() {
            @Override
            public void loginFailure() {
                sendMessage(MESSAGE_LOGIN_FAILURE);
            }

            @Override
            public void loginsuccess() {
                sendMessage(MESSAGE_LOGIN_SUCCESS);
            }
        };

    }

    public static interface ILoginSuccessEvent {
        public void loginsuccess();
        public void loginFailure();
    }

    /**
     * Null until the first onCreate, so callers must check it before use.
     */
    public static ILoginSuccessEvent event = null;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back finishes the screen and reports LoginDialog.LOGIN_BACK_CODE to the game callback on
        // the UI thread. Returning true keeps the key from reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
            if (LoginUI.callback != null)
            {
                this.runOnUiThread(new Runnable(){
                    public void run(){
                        LoginUI.callback.callback(LoginDialog.LOGIN_BACK_CODE, "", null);
                    }
                });
            }
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the spinner so its window doesn't outlive the activity.
        mProgressDialog.dismiss();
    }
}
