/*
 * Worker thread that runs Base64Util.postStatus off the caller's thread. It then hands the
 * response body or the WeiboException to the callback on this same worker thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

class WeiboRequestTask extends Thread {
	private final Context context;
	private final String content;
	private final WeiboParams token;
	private final Bitmap image;
	private final ShareCallback callback;
	private final String url;

	WeiboRequestTask(Context context, String content, String url,
			WeiboParams token, Bitmap image, ShareCallback callback) {
		this.context = context;
		this.content = content;
		this.url = url;
		this.token = token;
		this.image = image;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			String body = Base64Util.postStatus(context, content, url, token, image);
			callback.onSuccess(body);
		} catch (WeiboException e) {
			callback.onFailure(e);
		}
	}
}
