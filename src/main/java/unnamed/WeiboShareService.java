/*
 * Static helpers for Weibo: posting a status, authorizing, reading a user profile, launching the
 * share screen and checking responses. Status posts and profile reads go through ShareLauncher
 * with a WeiboParams set that carries the access token. Authorization hands its result to
 * WeiboAuthListener, which saves a valid token before calling back.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvatro.android.gt.sdk.share.service.activity.WeiboShareActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboShareService {
	
	public static void postWeiboStatus(Context context, String accessToken,
			Bitmap bitmap, String extra, ShareCallback callback) {
		WeiboParams params = new WeiboParams();
		params.put("access_token", accessToken);
		params.put("status", extra);
		new ShareLauncher();
		// A valid bitmap selects the upload endpoint, which takes an image; otherwise the
		// text-only update endpoint is used.
		if (BitmapUtil.isBitmapValid(bitmap)) {
			ShareLauncher.startShare(context, "https://upload.api.weibo.com/2/statuses/upload.json", params, bitmap,
					"POST", callback);
		} else {
			ShareLauncher.startShare(context, "https://upload.api.weibo.com/2/statuses/update.json", params, null,
					"POST", callback);
		}
	}

	public static void authorizeWeibo(Context context, String key,
			String secret, WeiboAuthCallback cb) {
		WeiboAuth auth = new WeiboAuth(context, key, secret,
				"");
		WeiboAuthListener listener = new WeiboAuthListener(context, cb);
		auth.authorize(listener);
	}

	public static void fetchWeiboUser(Context context, String accesToken,
			String uid, ShareCallback callback) {
		WeiboParams params = new WeiboParams();
		params.put("access_token", accesToken);
		params.put("uid", uid);
		new ShareLauncher();
		ShareLauncher.startShare(context, "https://api.weibo.com/2/users/show.json", params, null,
				"GET", callback);
	}

	public static void launchWeiboShare(Context context, String title,
			String imagePath, String redirect, WeiboAppConfig appConfig) {
		// All share fields travel in one nested bundle under the key "bundle"; the title is stored
		// as weicoAppDesc, and a null redirect, as in type 1 shares, leaves url null.
		Intent intent = new Intent(context, WeiboShareActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("imagePath", imagePath);
		bundle.putString("weicoAppDesc",title);
		bundle.putString("url", redirect);
		bundle.putString("appKey", appConfig.getAppKey());

		bundle.putString("redirectUrl", appConfig.getRedirectUrl());
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}

	public static boolean isWeiboError(Context context, String response) {
		// Only responses that contain a brace are parsed; an error_code equal to the fixed value
		// below gives true, while a parse error or any other code gives false.
		if (!TextUtils.isEmpty(response) && response.indexOf("{") >= 0) {
			try {
				JSONObject obj = new JSONObject(response);
				String error_code = obj.optString("error_code", "");
				if ("21332".equals(error_code)) {
					return true;
				}
			} catch (JSONException e) {
				ShareLogger.log("WeiboShareService", "e", e);
			}
		}
		return false;
	}

}
