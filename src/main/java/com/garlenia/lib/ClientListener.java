/*
 * Watches the web view's navigation. After each page load it schedules a notification, 500 ms
 * later and through the GL thread, saying whether to show or hide a go-back button. It hands
 * mailto: links to a mail app instead of loading them.
 */
package com.garlenia.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.MailTo;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHandler;

class ClientListener extends WebViewClient {

    // Send post delayed message to native C++ to
    // show or hide the go back button
    public void onPageFinished(WebView view, String url) {
        // display go back button if not on home page
        Log.d(WebViewHelper.logTag, url);
        String msg;
        // This is an exact string match, so a home URL that differs by a trailing slash or query
        // counts as another page.
        if (url.equals(WebViewHelper.homeUrl)) {
            msg = "hideGoBackButton";
        } else {
            msg = "showGoBackButton";
        }

        Cocos2dxActivity activity = (Cocos2dxActivity) WebViewHelper.context;
        Handler handler = new Cocos2dxHandler(activity);
        // ClientPostTask then queues a ClientLogTask on the GL thread, which logs the message and
        // posts it.
        handler.postDelayed(new ClientPostTask(msg), 500);

        // Takes focus back from the web view so key events reach the GL view.
        Cocos2dxGLSurfaceView.getInstance().requestFocus();

    }

    // Opens mailto: links in a mail app.
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean overridden = false;
        if (url.startsWith("mailto:")) {
            overridden = true;
            MailTo mt = MailTo.parse(url);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
            i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
            i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
            i.putExtra(Intent.EXTRA_CC, new String[]{mt.getCc()});
            i.setType("message/rfc822");
            ((Activity) WebViewHelper.context).startActivity(i);
            view.reload();

        }
        // Returns true only for mailto: links, so the web view loads every other URL itself.
        return overridden;
    }

}
