/*
 * The inflated layout decides what gets wired: each block binds only if its key view exists, so
 * one layout can carry both, either or neither. Results travel through BaseDialog's message
 * handling (sendMessage then onHandleMessage). A login success builds a map from the stored login
 * info, refreshes user info, calls the callback and notifies Unity and PluginWrapper. A login
 * failure clears the stored info. A completed reset closes the dialog with code 0.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.my_requestSmsCodeCallback;
import com.nornetia.gameplus.callback.my_resetPasswordCallback;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The login UI as a dialog over the game. With a first-login layout it offers the same routes as
 * LoadingActivity (account screens, agreement) and hears their result through
 * LoadingActivity.event; with a reset-password layout it requests the SMS code and resets the
 * password.
 */
public class LoginDialog extends BaseDialog {
    /** The code the callback gets when the user closes the login UI. */
    public static final int LOGIN_BACK_CODE = 1;
    /**
     * These private codes share the handler with SHOW_PROGRESS and REMOVE_PROGRESS, so their
     * values must stay distinct from those.
     */
    private static final int MESSAGE_LOGIN_SUCCESS = 1001;
    private static final int MESSAGE_LOGIN_FAILURE = 1002;
    private static final int MESSAGE_RESET_DONE = 1003;
    /** Whether a login dialog has been shown since LoginUI last reset it. */
    public static boolean hasShowDialog = false;

    private final Activity activity;
    private final int layoutId;
    private final LoginCallback callback;

    public LoginDialog(Activity activity, int theme, int layoutId, boolean cancelable, LoginCallback callback) {
        super(activity, theme);
        this.activity = activity;
        this.layoutId = layoutId;
        this.callback = callback;
        // A non-cancelable dialog ignores the back key and outside touches, leaving gl_btn_back,
        // when the layout has it, as the user's way to close it.
        setCancelable(cancelable);
    }

    private View view(String name) {
        return findViewById(ResourceUtil.getId(getContext(), name));
    }

    private String text(String name) {
        return ((EditText) view(name)).getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        if (view("gl_btn_login_gplus") != null) {
            bindLoginRoutes();
        }
        if (view("gl_btn_reset") != null) {
            bindResetPassword();
        }
        View back = view("gl_btn_back");
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    if (callback != null) {
                        // Closing reports code 1 with an empty message and a null map, so
                        // callbacks must not read the map for this code.
                        callback.callback(LOGIN_BACK_CODE, "", null);
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start; this class never sets it back to false.
        hasShowDialog = true;
    }

    private void bindLoginRoutes() {
        // This binding also needs gl_check_agreement, gl_btn_login_snda and gl_text_agreement in
        // the layout, because they are used without null checks.
        final CheckBox agreement = (CheckBox) view("gl_check_agreement");
        View.OnClickListener route = new View.OnClickListener() {
            public void onClick(View v) {
                if (!agreement.isChecked()) {
                    ToastUtil.showMessage(activity, "请您先阅读并同意样例公司用户协议");
                    return;
                }
                // One listener serves both buttons, and the clicked id picks the target.
                // gl_btn_login_gplus opens GplusLoginActivity, and the other button opens the
                // other login activity. Nothing opens until the agreement box is ticked.
                boolean gplus = v.getId() == ResourceUtil.getId(activity, "gl_btn_login_gplus");
                activity.startActivity(new Intent(activity, gplus ? GplusLoginActivity.class : SndaLoginActivity.class));
            }
        };
        view("gl_btn_login_gplus").setOnClickListener(route);
        view("gl_btn_login_snda").setOnClickListener(route);
        view("gl_text_agreement").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, AgreementActivity.class));
            }
        });
        // Replaces any earlier LoadingActivity.event, so the login dialog created most recently
        // receives the account screens' results. Those results arrive as messages, not as direct
        // calls.
        LoadingActivity.event = new LoadingActivity.ILoginSuccessEvent() {
            public void loginsuccess() {
                sendMessage(MESSAGE_LOGIN_SUCCESS);
            }

            public void loginFailure() {
                sendMessage(MESSAGE_LOGIN_FAILURE);
            }
        };
    }

    private void bindResetPassword() {
        view("gl_btn_get_code").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // REMOVE_PROGRESS is sent in the callback before the answer is examined, so the
                // indicator closes on success, refusal and network error alike.
                sendMessage(SHOW_PROGRESS);
                GamePlus.my_requestSmsCode(activity, new my_requestSmsCodeCallback() {
                    public void callback(Map ret) {
                        sendMessage(REMOVE_PROGRESS);
                        answer(ret, "验证码已发送");
                    }
                }, text("gl_edit_phone"), "resetpasswd");
            }
        });
        view("gl_btn_reset").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendMessage(SHOW_PROGRESS);
                GamePlus.my_resetPassword(activity, new my_resetPasswordCallback() {
                    public void callback(Map ret) {
                        sendMessage(REMOVE_PROGRESS);
                        if (answer(ret, "密码已重置")) {
                            sendMessage(MESSAGE_RESET_DONE);
                        }
                    }
                }, text("gl_edit_phone"), text("gl_edit_password"), text("gl_edit_code"));
            }
        });
    }

    /** Shows the server's message (or the given text when it succeeded); true on success. */
    private boolean answer(Map ret, String done) {
        // A null map goes to onNetworkError instead of a toast and counts as a failure.
        if (ret == null) {
            onNetworkError();
            return false;
        }
        // Success needs the code to equal the string "0". On failure, a missing message shows as
        // "null".
        boolean ok = "0".equals(ret.get("code"));
        ToastUtil.showMessage(activity, ok ? done : "" + ret.get("message"));
        return ok;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // A reset success reports code 0 with an empty map, not the login fields that a login
        // success carries.
        if (msg.what == MESSAGE_RESET_DONE) {
            dismiss();
            if (callback != null) {
                callback.callback(0, "", new HashMap());
            }
        } else if (msg.what == MESSAGE_LOGIN_SUCCESS) {
            dismiss();
            // Expects the account screen to have stored the login info before signalling success,
            // as GplusLoginActivity.loggedIn does. The getters below are called on it directly.
            LoginInfoModel info = GamePlus.getLoginInfo(activity);
            Map map = new HashMap();
            map.put("phone", info.getPhone());
            map.put("ticket", info.getTicket());
            map.put("userid", info.getUserid());
            GamePlus.my_updateUserInfo(activity);
            if (callback != null) {
                callback.callback(0, "", map);
            }
            // Unity receives the same map as the callback, converted to JSON.
            Unity3dWrapper.sendMessage(Unity3dWrapper.loginObj, Unity3dWrapper.LOGIN_CALLBACK,
                    Unity3dWrapper.getLoginCallbackToJson(0, "", map));
            PluginWrapper.login();
        } else if (msg.what == MESSAGE_LOGIN_FAILURE) {
            // Failure clears the stored login info and reports -1 with a null map, without
            // dismissing the dialog.
            GamePlus.setLoginInfo(activity, null);
            if (callback != null) {
                callback.callback(-1, "", null);
            }
        }
    }
}
