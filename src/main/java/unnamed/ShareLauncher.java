/*
 * Starts a WeiboRequestTask thread; by the constructor's order, tokenBasicString becomes the
 * task's content and json its url.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public class ShareLauncher {

	public static void startShare(Context context, String tokenBasicString,
			WeiboParams params, Bitmap bitmap, String json, ShareCallback callback) {
		new WeiboRequestTask(context, tokenBasicString, json, params, bitmap, callback).start();
	}

}
