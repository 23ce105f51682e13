/*
 * Builds the web view on the UI thread, places it in a full-screen overlay on top of the activity
 * content, and loads the start URL. The view is stored in WebViewHelper.webView, where the other
 * web view tasks read it. ClientListener and CustomWebView send page state and the back key back
 * to the GL view.
 */
package com.garlenia.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
  * CreateWebViewTask: To Create webview and load webpage
  */
class CreateWebViewTask implements Runnable {

    CreateWebViewTask(float width, float height, float topMargin, String url) {
        this.width = width;
        this.height = height;
        this.topMargin = topMargin;
        this.url = url;
    }

    private final float width;
    private final float height;
    private final float topMargin;
    private final String url;

    public void run() {

        WebViewHelper.webView = new CustomWebView(WebViewHelper.context);

        // Disable long click listener
        WebViewHelper.webView.setOnLongClickListener(new LongClickListener());

        WebViewHelper.webView.setWebViewClient(new ClientListener());

        // A full-screen host layout lets the web view be placed by rules inside it.
        RelativeLayout layout = new RelativeLayout(WebViewHelper.context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // Size is rounded up, so a width of 320.4 becomes 321; the topMargin below is truncated
        // instead, so 48.9 becomes 48.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) Math.ceil(width), (int) Math.ceil(height));
        // Pinned to the top edge, pushed down by topMargin and centred horizontally.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = (int) topMargin;

        WebViewHelper.webView.setLayoutParams(params);

        layout.addView(WebViewHelper.webView);

        ((Activity) WebViewHelper.context).addContentView(layout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        // Transparent, so content behind shows through wherever the page itself has no background.
        WebViewHelper.webView.setBackgroundColor(Color.TRANSPARENT);

        // API 11 and above
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            // setLayerType only exists from API 11, hence the version check.
            WebViewHelper.webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        } 

        // Display webpage
        WebViewHelper.webView.loadUrl(url);
    }

}
