/*
 * Same flow as PushIdResultTask: a GET request whose non-blank "data" value becomes the push id,
 * written to the id file first, then passed to the optional callback and broadcast with this app's
 * package name. A success response with blank data is silently ignored, while any failed request
 * calls the callback's onFailure with a fixed text.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

class PushIdSuccessTask extends HttpRequestTask {

    private final PushCallback callback;
    private final Context context;

    PushIdSuccessTask(String url, PushCallback callback, Context context) {
        super(url);
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected void onSuccess(Map jsonObject) {
        String pushid = (String) jsonObject.get("data");
        if (!StringUtils.isBlank(pushid)) {
            FileUtils.writeFile(PushPaths.idFile.getAbsolutePath(), pushid);
            if (callback != null) {
                callback.onPushId(pushid);
            }

            Intent intent = new Intent("com.belvatro.android.gt.sdk.push.intent.action.PUSH_GET_PUSHID_SUCCESS");
            intent.putExtra("PUSH_TARGET_PACKAGE", context.getPackageName());
            intent.putExtra("PUSH_ID", "" + pushid);
            BroadcastUtil.sendBroadcast(context, intent);
        }
    }

    @Override
    protected void onFailure(Map jsonObject) {
        if (callback != null) {
            callback.onFailure("onFailure");
        }
    }
}
