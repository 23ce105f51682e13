package com.nornetia.gameplus.impl;

/**
 * Login with a partner (Snda) account: the same account calls as GplusLoginActivity.
 */
public class SndaLoginActivity extends GplusLoginActivity {

    @Override
    protected String title() {
        return "盛大账号登录";
    }
}
