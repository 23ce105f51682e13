/*
 * Stand-in for the Alipay payment (com.quararex.gsk.ui.AlipayHelper over the Alipay SDK; a billing
 * service that can't be had here): every order answers unpaid, in Alipay's result format
 * (resultStatus={6001};memo={..};result={}), as the handler's message of the given code.
 */
package com.quararex.gsk.ui;

import android.app.Activity;
import android.os.Handler;

public class AlipayHelper {

    public void pay(final String orderInfo, final int what, Activity activity, final Handler handler) {
        new Thread(new Runnable() {
            public void run() {
                System.out.println("[alipay] order " + orderInfo + ": not paid");
                handler.sendMessage(handler.obtainMessage(what, "resultStatus={6001};memo={用户中途取消};result={}"));
            }
        }).start();
    }
}
