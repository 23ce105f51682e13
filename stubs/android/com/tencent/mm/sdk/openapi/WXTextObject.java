/* Stand-in for the WeChat SDK's WXTextObject (not served): a text message. */
package com.tencent.mm.sdk.openapi;

import unnamed.WxMediaObject;

public class WXTextObject implements WxMediaObject {
    private static final long serialVersionUID = 1L;
    public String text;
}
