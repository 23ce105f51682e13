/*
 * Steers the push activity's WebView. Page start and finish are passed to the activity as messages
 * 0 and 1. A load error replaces the page with a fixed timeout notice, and pages with certificate
 * errors are refused. Links to the current host stay in the view, and all others are handed to
 * other apps. The error page goes into the activity's mWebView rather than the view passed to the
 * callback.
 */
package com.nornetia.gameplus.push;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

class MyWebViewClient extends WebViewClient {
   final MYGMPushActivity activity;
   @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // hide the progress bar
            activity.sendMessage(1);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // show the progress bar
            activity.sendMessage(0);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Putting the charset in the MIME type as well as the encoding argument makes the
            // Chinese notice display as UTF-8.
            activity.mWebView.loadData("<html><head><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" /></head><body style='text-align:center;line-height:200px;'>网络连接超时，请检查网络或稍候再试！</body></html>", "text/html; charset=UTF-8", "UTF-8");
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            handler.cancel(); // Refuse pages with invalid SSL certificates
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For example, a link to another page on the current host loads in place, while a
            // different host or a scheme such as tel: or sms: goes to an outside app.
            Uri uri = Uri.parse(url);
            // A URL without a scheme makes this null; the check further down then throws, the
            // exception is caught, and nothing opens.
            String scheme = uri.getScheme();

            // only pages of the pushed page's own site stay here, with the gameplus bridge;
            // other links open outside it
            if ((url.startsWith("http:") || url.startsWith("https:"))
                    && ("" + uri.getHost()).equals(Uri.parse("" + view.getUrl()).getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // An sms link carrying "?body=" is split: the part before it is the SENDTO
                    // address, and the decoded part after it becomes the message text. An sms link
                    // without a body keeps the plain VIEW intent.
                    String[] datas = url.split("\\?body=");

                    if(scheme.equalsIgnoreCase("sms") && datas.length > 1){
                        intent = new Intent(Intent.ACTION_SENDTO , Uri.parse(datas[0]));
                        intent.putExtra("sms_body", URLDecoder.decode(datas[1]));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // If no app can handle the link, the exception is swallowed and the click does
                    // nothing.
                    view.getContext().startActivity(intent);
                } catch (Exception e) {

                }
            }

            // Returning true stops the WebView from loading the URL itself; in-place loading
            // happens only through the explicit loadUrl above.
            return true;
        }

    MyWebViewClient(MYGMPushActivity activity) {
        super();
        this.activity = activity;
    }
}
