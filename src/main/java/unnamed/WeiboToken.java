package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A Weibo access token: the user id, the token and its expiry time (ms since the epoch; 0 never
 * expires).
 */
public class WeiboToken {
    private String uid = "";
    private String accessToken = "";
    private long expiresIn;

    /**
     * From an authorization's redirect values, where expires_in counts seconds from now.
     */
    public static WeiboToken fromBundle(Bundle bundle) {
        WeiboToken token = new WeiboToken();
        token.setUid(bundle.getString("uid", ""));
        token.setAccessToken(bundle.getString("access_token", ""));
        String seconds = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(seconds)) {
            try {
                token.setExpiresIn(System.currentTimeMillis() + Long.parseLong(seconds) * 1000L);
            } catch (NumberFormatException e) {
                throw new WeiboException("expires_in " + seconds, e);
            }
        }
        return token;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(accessToken) && (expiresIn == 0 || System.currentTimeMillis() < expiresIn);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
