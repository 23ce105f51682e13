/*
 * Controls page loading in the push activity's web view. Page start and page finish post codes 0
 * and 1 through the activity, which ProgressHandler treats as show and hide progress. A load error
 * replaces the page with a local timeout notice, a certificate error stops the load, and non-web
 * links go to other apps.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvatro.android.gt.sdk.push.GTPushActivity;

import java.net.URLDecoder;

public class PushWebViewClient extends WebViewClient {

    final GTPushActivity activity;

    private PushWebViewClient(GTPushActivity activity) {
        this.activity = activity;
    }

    public PushWebViewClient(GTPushActivity activity, PushWebViewClient unused) {
        this(activity);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        GTPushActivity.sendMessageTo(this.activity, 1);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        GTPushActivity.sendMessageTo(this.activity, 0);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The notice goes into the activity's web view and replaces the failed page.
        GTPushActivity.getWebView(this.activity).loadData("<html><head><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" /></head><body style=\'text-align:center;line-height:200px;\'>网络连接超时，请检查网络或稍候再试！</body></html>", "text/html; charset=UTF-8", "UTF-8");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书无效时不继续加载
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // For "sms:123?body=hi%20there", parts[0] "sms:123" becomes the target and "hi
                // there" becomes the body; other schemes open with a plain VIEW intent.
                String[] parts = url.split("\\?body=");
                if (scheme.equalsIgnoreCase("sms") && parts.length > 1) {
                    intent = new Intent("android.intent.action.SENDTO", Uri.parse(parts[0]));
                    intent.putExtra("sms_body", URLDecoder.decode(parts[1]));
                    intent.addFlags(268435456);
                }

                // Any failure here, such as no app to handle the link, is caught and ignored.
                view.getContext().startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            view.loadUrl(url);
        }

        // Returning true keeps WebView from loading the URL itself; web URLs are loaded explicitly
        // above.
        return true;
    }
}
