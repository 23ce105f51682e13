package unnamed;

import com.tencent.mm.sdk.openapi.WXMediaMessage;

/**
 * WeChat asks the app to show a message (a shared app message was opened).
 */
public class WxMediaRequest extends WxRequest {
    public WXMediaMessage message;

    @Override
    public int getType() {
        return TYPE_SHOW_MESSAGE;
    }
}
