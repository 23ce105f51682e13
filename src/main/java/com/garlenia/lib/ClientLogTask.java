package com.garlenia.lib;

import android.util.Log;

class ClientLogTask implements Runnable {
    final ClientPostTask owner;
    private final String message;

    ClientLogTask(ClientPostTask clientPostTask, String message) {
        owner = clientPostTask;
        this.message = message;
    }

    public void run() {
        // Runs on the GL thread. The message string is used as the notification name.
        Log.d(WebViewHelper.logTag, message);
        UtilitiesJNI.postNotification(message);
    }
}
