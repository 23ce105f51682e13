/*
 * Each button reads the form through text, which trims the fields, and makes one GamePlus request.
 * Login and register both end in loggedIn, which checks the answer's code, decrypts and parses its
 * data, and only a parsed, unrefused model is stored and closes the screen. The get-code button
 * only toasts whether the registration SMS was sent. A subclass can override title to relabel the
 * form.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.my_loginCallback;
import com.nornetia.gameplus.callback.my_registerCallback;
import com.nornetia.gameplus.callback.my_requestSmsCodeCallback;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

/**
 * Account login: phone and password, or registration with the SMS code sent to the phone. A
 * success stores the login info and reports through LoadingActivity.event, then closes.
 */
public class GplusLoginActivity extends Activity {

    /**
     * Finds the field by resource name and trims surrounding whitespace. The layout must define
     * that id as an EditText, or this throws.
     */
    private String text(String name) {
        return ((EditText) findViewById(ResourceUtil.getId(this, name))).getText().toString().trim();
    }

    private void onClick(String name, View.OnClickListener listener) {
        findViewById(ResourceUtil.getId(this, name)).setOnClickListener(listener);
    }

    /** The title over the form. */
    protected String title() {
        return "样例账号登录";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view is looked up by name through ResourceUtil, so the gl_login_account layout
        // must define each id used below.
        setContentView(ResourceUtil.getLayoutId(this, "gl_login_account"));
        ((TextView) findViewById(ResourceUtil.getId(this, "gl_login_title"))).setText(title());
        onClick("gl_btn_login", new View.OnClickListener() {
            public void onClick(View v) {
                // The phone is read once, before the request, so loggedIn stores the number that
                // was sent even if the field changes while waiting.
                final String phone = text("gl_edit_phone");
                GamePlus.my_login(GplusLoginActivity.this, new my_loginCallback() {
                    public void callback(Map ret) {
                        loggedIn(ret, phone);
                    }
                }, phone, text("gl_edit_password"));
            }
        });
        onClick("gl_btn_get_code", new View.OnClickListener() {
            public void onClick(View v) {
                GamePlus.my_requestRegisterSmsCode(GplusLoginActivity.this, new my_requestSmsCodeCallback() {
                    public void callback(Map ret) {
                        // A null ret shows the timeout text. A code of "0" confirms the SMS. Any
                        // other code shows the server's message, or "null" if there is none.
                        ToastUtil.showMessage(GplusLoginActivity.this, ret != null && "0".equals(ret.get("code"))
                                ? "验证码已发送" : "" + (ret == null ? "网络超时，请稍候再试。" : ret.get("message")));
                    }
                }, text("gl_edit_phone"));
            }
        });
        onClick("gl_btn_register", new View.OnClickListener() {
            public void onClick(View v) {
                final String phone = text("gl_edit_phone");
                GamePlus.my_register(GplusLoginActivity.this, new my_registerCallback() {
                    public void callback(Map ret) {
                        loggedIn(ret, phone);
                    }
                }, phone, text("gl_edit_code"), text("gl_edit_password"));
            }
        });
    }

    /**
     * The login or register answer: its data is the login info, 3DES under the session key. A
     * refusal shows the server's message and the screen stays.
     */
    void loggedIn(Map ret, String phone) {
        if (ret == null) {
            ToastUtil.showMessage(this, "网络超时，请稍候再试。");
            return;
        }
        // The code is compared as a string, so only the string "0" passes. A missing or Integer
        // code shows the message instead.
        if (!"0".equals(ret.get("code"))) {
            ToastUtil.showMessage(this, "" + ret.get("message"));
            return;
        }
        LoginInfoModel model = null;
        try {
            // Any decryption or parse failure leaves model null, which the check below turns into
            // a data-error toast.
            model = JsonUtils.bindData(DESUtil.des3decrypt((String) ret.get("data"), Config.RANDOM_KEY),
                    LoginInfoModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A result of "1" is a refusal; any other result, including null, counts as success.
        if (model == null || "1".equals(model.getResult())) {
            ToastUtil.showMessage(this, model == null ? "请求数据错误" : model.getMessage());
            return;
        }
        model.setPhone(phone);
        GamePlus.setLoginInfo(this, model);
        // With no listening event, the info is still stored and the screen still closes.
        if (LoadingActivity.event != null) {
            LoadingActivity.event.loginsuccess();
        }
        finish();
    }
}
