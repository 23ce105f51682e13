package com.garlenia.lib;

class IsOnHomePageTask implements java.lang.Runnable {
    public void run() {
        String currentUrl;
        try{
            currentUrl = WebViewHelper.webView.getUrl();
            // A null URL throws here, which leaves queryResult at its earlier value.
            WebViewHelper.queryResult = currentUrl.equals(WebViewHelper.homeUrl);

        } catch(Exception e) {
            e.printStackTrace();

        }

        WebViewHelper.queryPending = false;
    }
}
