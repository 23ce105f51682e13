package com.quararex.gsk.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the SMS inbox.
 */
public class YouYunSmsHelper {
    public static final Uri SMS_URI_ALL = Uri.parse("content://sms/");
    public static final Uri SMS_URI_INBOX = Uri.parse("content://sms/inbox");

    /** One message: sender, text, time (ms). */
    public static class SmsInfo {
        private final String phoneNumber;
        private final String smsbody;
        private final long date;

        public SmsInfo(String phoneNumber, String smsbody, long date) {
            this.phoneNumber = phoneNumber;
            this.smsbody = smsbody;
            this.date = date;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getSmsbody() {
            return smsbody;
        }

        public long getDate() {
            return date;
        }

        @Override
        public String toString() {
            return phoneNumber + " " + date + " " + smsbody;
        }
    }

    /** The newest message in the inbox, or null. */
    public static SmsInfo latest(ContentResolver resolver) {
        Cursor c = resolver.query(SMS_URI_INBOX, new String[] {"address", "body", "date"}, null, null, "date desc");
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? new SmsInfo(c.getString(0), c.getString(1), c.getLong(2)) : null;
        } finally {
            c.close();
        }
    }
}
