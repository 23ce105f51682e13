package com.garlenia.lib;

class IsOnHomePageTask implements Runnable {
    public void run() {
        String currentUrl;
        try{
            currentUrl = WebViewHelper.webView.getUrl();
            // A null URL (no page yet) is not the home page.
            WebViewHelper.queryResult = WebViewHelper.homeUrl.equals(currentUrl);

        } catch(Exception e) {
            e.printStackTrace();

        }

        WebViewHelper.queryPending = false;
    }
}
