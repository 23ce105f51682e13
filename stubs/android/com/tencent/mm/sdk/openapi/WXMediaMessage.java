/* Stand-in for the WeChat SDK's WXMediaMessage (not served): the message a share sends. */
package com.tencent.mm.sdk.openapi;

import java.io.Serializable;
import unnamed.WxMediaObject;

public class WXMediaMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    public String title;
    public String description;
    public byte[] thumbData;
    public WxMediaObject mediaObject;
}
