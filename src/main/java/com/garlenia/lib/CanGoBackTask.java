/*
 * Answers WebViewHelper.canGoBack on the UI thread.
 */
package com.garlenia.lib;

class CanGoBackTask implements Runnable {
    public void run() {
        boolean canBack;
        try {
            canBack = WebViewHelper.webView.canGoBack();
            WebViewHelper.queryResult = canBack;

        }catch(Exception e) {
            e.printStackTrace();

        }

        // This sits outside the try, so an exception still releases the waiting caller and
        // queryResult keeps its old value.
        WebViewHelper.queryPending = false;
    }
}
