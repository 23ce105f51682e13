/*
 * Adapts Weibo authorization events to a WeiboAuthCallback. A valid token from the result bundle
 * is saved to preferences and passed on. Cancel, errors, a code entry in the bundle or an invalid
 * token all end with a null token.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

class WeiboAuthListener implements WeiboAuthListenerBase{
	private final WeiboAuthCallback callback;
	private final Context context;
	
	WeiboAuthListener(Context context,WeiboAuthCallback cb) {
		this.context = context;
		callback = cb;
	}
	
	@Override
	public void onCancel() {
		ShareLogger.logInfo("E", "cancel weibo authen");
		callback.onTokenReceived(null);
	}

	@Override
	public void onException(WeiboException e) {
		ShareLogger.log("E", "E", e);
		callback.onTokenReceived(null);
	}

	@Override
	public void onComplete(Bundle bundle) {
		try {
			// A code entry in the bundle counts as a failure: a toast is shown and the callback
			// gets null below.
			if (!TextUtils.isEmpty(bundle.getString("code"))) {
				ShareLogger
						.logInfo("WeiboShareService",
								"weibo access token error, maybe wrong package or package signature");
				Toast.makeText(context,ShareResources.getString(context,"sharesdk_error_weibo_authen"), Toast.LENGTH_SHORT).show();
			}else {
				WeiboToken wfs = WeiboToken.fromBundle(bundle);
				if (wfs.isValid()) {
					WeiboTokenStore.saveWeiboToken(context, wfs);
					ShareLogger.log("WeiboShareService", "token received " + wfs.getExpiresIn());
					callback.onTokenReceived(wfs);
					// This return skips the null callback below, so the callback fires once for
					// each completion.
					return;
				} else {
					Toast.makeText(context,ShareResources.getString(context,"sharesdk_error_weibo_authen"), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (WeiboException e) {
			ShareLogger.log("E", "E", e);
		} catch (Exception e) {
			ShareLogger.log("E", "E", e);
		}
		callback.onTokenReceived(null);
	}
}
