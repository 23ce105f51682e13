/*
 * Runs the token request on TaskExecutor, then posts either the parsed values or the
 * WeiboException to the listener through a Handler on the main looper. requestToken sends one
 * request to AUTHORIZE_URL without following redirects. It accepts only a 3xx answer whose
 * Location begins with the configured redirect URL, and that Location's parameters become the
 * Bundle passed to onComplete. This class never calls onCancel.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Weibo OAuth (implicit grant): asks the authorize endpoint for a token for the app key and
 * takes the values from the redirect to the registered URL; the listener hears on the main looper.
 */
public class WeiboAuth {
    public static final String AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";
    private final Context context;
    private final WeiboAppConfig appConfig;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.context = context;
        this.appConfig = new WeiboAppConfig(appKey, redirectUrl, scope);
    }

    public WeiboAppConfig getAppConfig() {
        return appConfig;
    }

    public void authorize(final WeiboAuthListenerBase listener) {
        // The Handler is created on the calling thread but bound to the main looper, so listener
        // calls run on the main thread whichever thread called authorize.
        final Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bundle values = requestToken();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(values);
                        }
                    });
                } catch (final WeiboException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(e);
                        }
                    });
                }
            }
        });
    }

    private Bundle requestToken() {
        String url = AUTHORIZE_URL + "?client_id=" + UrlUtil.urlEncode(appConfig.getAppKey())
                + "&redirect_uri=" + UrlUtil.urlEncode(appConfig.getRedirectUrl())
                + "&scope=" + UrlUtil.urlEncode(appConfig.getScope()) + "&response_type=token&display=mobile";
        String location;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The redirect is read rather than followed: the values are in the Location header,
            // and following it would try to load the redirect URL itself.
            conn.setInstanceFollowRedirects(false);
            int status = conn.getResponseCode();
            location = conn.getHeaderField("Location");
            // status / 100 keeps only the hundreds digit, so 302 gives 3 and passes, while 200
            // gives 2 and throws.
            if (status / 100 != 3 || location == null || !location.startsWith("" + appConfig.getRedirectUrl())) {
                throw new WeiboException("authorize answered " + status);
            }
        } catch (WeiboException e) {
            // Rethrowing as is keeps the catch below from wrapping a WeiboException inside another
            // one.
            throw e;
        } catch (Exception e) {
            throw new WeiboException("" + e, e);
        }
        // the values come in the fragment (token) or the query (error code)
        Uri uri = Uri.parse(location.replace('#', location.contains("?") ? '&' : '?'));
        Bundle values = new Bundle();
        // A Location of redirect#access_token=T&expires_in=60 has been rewritten to
        // redirect?access_token=T&expires_in=60, so the loop stores access_token=T and
        // expires_in=60. A repeated name keeps only its first value.
        for (String name : uri.getQueryParameterNames()) {
            values.putString(name, uri.getQueryParameter(name));
        }
        return values;
    }
}
