/*
 * Steps the web view back one page on the UI thread, if it has history.
 */
package com.garlenia.lib;

class GoBackTask implements Runnable {
    public void run() {
        if (WebViewHelper.webView.canGoBack()) {
            WebViewHelper.webView.goBack();

        }
    }

}
