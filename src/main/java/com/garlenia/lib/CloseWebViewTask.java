/*
 * Detaches the web view from its parent on the UI thread and drops the shared reference.
 */
package com.garlenia.lib;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

class CloseWebViewTask implements Runnable {
    public void run() {
        try {
            ViewGroup parent = (RelativeLayout) WebViewHelper.webView.getParent();
            parent.removeView(WebViewHelper.webView);
            WebViewHelper.webView = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
