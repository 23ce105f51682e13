/*
 * Builds a WxApi for the given context and app id.
 */
package unnamed;

import android.content.Context;

public class WxApiFactory {

    public static WxApi create(Context context, String appId, boolean checkSignature) {
        return new WxApi(context, appId);
    }
}
