/* Stand-in for the WeChat SDK's WXAppExtendObject (not served): a message that opens the sending app with extInfo. */
package com.tencent.mm.sdk.openapi;

import unnamed.WxMediaObject;

public class WXAppExtendObject implements WxMediaObject {
    private static final long serialVersionUID = 1L;
    public String extInfo;
}
