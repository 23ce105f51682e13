package unnamed;

import android.app.Activity;

/**
 * Hands WeChat's answer (and the app link's code) on to the callback set with Sdk.init.
 */
public class WXEntryHandler implements SdkListener {
    final Activity activity;

    public WXEntryHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String message) {
        if (Sdk.getCallback() != null) {
            Sdk.getCallback().onResult(code, message);
        }
    }

    @Override
    public void onMessage(String message) {
        ShareLogger.log("WXEntryHandler", "message " + message);
    }
}
