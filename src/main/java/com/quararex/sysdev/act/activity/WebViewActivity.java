/*
 * Shows a web page whose address comes from the launching Intent's "url" extra, in a full-screen
 * WebView with a back button. onCreate builds the controller, inflates the layout and finds its
 * views by resource name, configures the WebView and then loads the page. Back presses, from the
 * system key or from the on-screen button's listener, go to the controller. The static getters let
 * code outside the class reach the WebView and controller of a given instance.
 */
package com.quararex.sysdev.act.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import unnamed.BackButtonListener;
import unnamed.WebViewClientImpl;
import unnamed.WebViewController;

/** 活动webview */
public class WebViewActivity extends Activity {
    private WebView webView;
    private WebViewController controller;
    private DisplayMetrics displayMetrics; // 用于存储屏幕相关信息
    public WebViewActivity() {
        this.displayMetrics = new DisplayMetrics();
    }
    /**
     * Returns null if called before onCreate has run, since the controller is only created there.
     */
    public static WebViewController getController(final WebViewActivity webViewActivity) {
        return webViewActivity.controller;
    }
    public static WebView getWebView(final WebViewActivity webViewActivity) {
        return webViewActivity.webView;
    }

    @Override
    public void onBackPressed() {
        // Relies on onCreate having run; before that the controller field is null.
        this.controller.handleBackPressed();
    }

    /**
     * 当活动第一次被创建的时候， 会调用这个方法
     * @param savedInstanceState 导出的该活动的最近状态
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.controller = new WebViewController(this);
        // The value 18 combines SOFT_INPUT_ADJUST_RESIZE (16) and SOFT_INPUT_STATE_HIDDEN (2): the
        // window resizes for the keyboard, which starts hidden.
        this.getWindow().setSoftInputMode(18);
        // Fills the metrics object created in the constructor; it is only stored here.
        this.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        // The Intent must carry extras with a "url" string; getExtras() returns null when there
        // are none, and onCreate then throws.
        final String string = this.getIntent().getExtras().getString("url");
        // The layout is looked up by name at runtime; it must be set before the findViewById calls
        // below, or they return null.
        this.setContentView(this.getResources().getIdentifier("sndasysdev_actsdk_act_view", "layout", this.getPackageName()));
        this.webView = (WebView) this.findViewById(this.getResources().getIdentifier("webView", "id", this.getPackageName()));
        this.webView.setVerticalScrollBarEnabled(false);
        // Mode 2 is OVER_SCROLL_NEVER, and color 0 on the next line is fully transparent.
        this.webView.setOverScrollMode(2);
        this.webView.setBackgroundColor(0);
        ((Button) this.findViewById(this.getResources().getIdentifier("backBtn", "id", this.getPackageName()))).setOnClickListener(new BackButtonListener(this));
        final WebSettings settings = this.webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        final WebView webView;
        (webView = this.webView).setWebViewClient(new WebViewClientImpl(this));
        webView.loadUrl(string);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void overridePendingTransition(final int enterAnim, final int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }
}
