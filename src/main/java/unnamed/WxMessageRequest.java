package unnamed;

import com.tencent.mm.sdk.openapi.WXMediaMessage;

/**
 * Sends a message to WeChat: scene 0 a chat, 1 the timeline.
 */
public class WxMessageRequest extends WxRequest {
    public String transaction;
    public WXMediaMessage message;
    public int scene;

    @Override
    public int getType() {
        return TYPE_SEND_MESSAGE;
    }
}
