/*
 * Forwards WeChat SDK events to an SdkListener. Responses go to onResult with their code and
 * message, and type 4 requests pass the app-extend extInfo to onMessage. A null listener drops
 * both.
 */
package unnamed;

import com.tencent.mm.sdk.openapi.WXAppExtendObject;

class WxResponseListener implements WxEventListener {
	private final SdkListener callback;

	WxResponseListener(SdkListener callback) {
		this.callback = callback;
	}

	@Override
	public void onRequest(WxRequest req) {
		switch (req.getType()) {
		case 4:
			try {
			WXAppExtendObject obj = ((WXAppExtendObject) ((WxMediaRequest) req)
					.message.mediaObject);
			if(callback!=null)
				callback.onMessage(obj.extInfo);
		} catch (Exception ex) {
			ShareLogger.log(ShareController.logTag, "e", ex);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(WxResponse resp) {
		if (callback != null) {
			callback.onResult(resp.code, resp.message);
		}
	}
}
