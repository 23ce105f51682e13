/*
 * Runs on the GL thread: logs the message under WebViewHelper.logTag and posts it as a
 * notification.
 */
package com.garlenia.lib;

import android.util.Log;

class ClientLogTask implements Runnable {
    private final String message;

    ClientLogTask(String message) {
        this.message = message;
    }

    public void run() {
        Log.d(WebViewHelper.logTag, message);
        UtilitiesJNI.postNotification(message);
    }
}
