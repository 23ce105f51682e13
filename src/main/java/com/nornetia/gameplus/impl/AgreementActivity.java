/*
 * Activity whose whole content is a WebView showing the agreement page.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the user agreement (asset agreement.html).
 */
public class AgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        // The android_asset URL loads the file from the APK's assets folder, not from the network.
        web.loadUrl("file:///android_asset/agreement.html");
    }
}
