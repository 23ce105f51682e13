/*
 * Keeps the Weibo uid, access token and expiry in one SharedPreferences file, with load, save and
 * clear operations, plus a parser for a profile's screen name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

public class WeiboTokenStore {

	/**
	 * A null context gives null; otherwise a token is always returned, holding empty strings and 0
	 * when nothing was saved.
	 */
	public static WeiboToken loadWeiboToken(Context context) {
		if (context == null) {
			return null;
		} else {
			WeiboToken token = new WeiboToken();
			SharedPreferences pref = context
					.getSharedPreferences(
							"com_weibo_sdk_android",
							Context.MODE_APPEND);
			token.setUid(pref.getString("uid", ""));
			token.setAccessToken(pref.getString("access_token", ""));
			token.setExpiresIn(pref.getLong("expires_in", 0));
			return token;
		}
	}

	/**
	 * Reads screen_name from a JSON string; empty input, bad JSON or a missing field all give
	 * "unknown".
	 */
	public static String parseScreenName(String nickName) {
		String ret = "unknown";
		try {
			if (!TextUtils.isEmpty(nickName)) {
				JSONObject obj = new JSONObject(nickName);
				ret = obj.optString("screen_name", "unknown");
			}
		} catch (Exception e) {
			ShareLogger.log("E", "e", e);
		}
		return ret;
	}

	public static void saveWeiboToken(Context context, WeiboToken token) {
		if (context != null && token != null) {
			SharedPreferences pref = context
					.getSharedPreferences(
							"com_weibo_sdk_android",
							Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("uid", token.getUid());
			editor.putString("access_token", token.getAccessToken());
			editor.putLong("expires_in", token.getExpiresIn());
			// commit writes synchronously, so a load right after this sees the new values.
			editor.commit();
		}
	}

	public static void clearWeiboToken(Context context) {
		if (context != null) {
			SharedPreferences pref = context
					.getSharedPreferences(
							"com_weibo_sdk_android",
							Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			// clear removes every key in this preferences file, not only the three token keys.
			editor.clear();
			editor.commit();
		}
	}

}
