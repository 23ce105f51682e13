package com.quararex.gsk.utils;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Hands each newly arrived SMS to the handler (as the message's obj).
 */
public class YouYunSmsObserver extends ContentObserver {
    private final Handler handler;
    private final ContentResolver resolver;
    private long lastDate;

    public YouYunSmsObserver(Handler handler, ContentResolver resolver) {
        super(handler);
        this.handler = handler;
        this.resolver = resolver;
        YouYunSmsHelper.SmsInfo newest = YouYunSmsHelper.latest(resolver);
        lastDate = newest == null ? 0 : newest.getDate();
    }

    @Override
    public void onChange(boolean selfChange) {
        YouYunSmsHelper.SmsInfo sms = YouYunSmsHelper.latest(resolver);
        if (sms != null && sms.getDate() > lastDate) {
            lastDate = sms.getDate();
            handler.sendMessage(handler.obtainMessage(0, sms));
        }
    }
}
