package unnamed;

import android.os.Bundle;

/**
 * The result of a Weibo authorization: the redirect's values (access_token, expires_in, uid, or
 * an error's code), a cancel, or an exception.
 */
public interface WeiboAuthListenerBase {
    void onComplete(Bundle values);

    void onCancel();

    void onException(WeiboException e);
}
