/* Stand-in for the WeChat SDK's WXWebpageObject (not served): a link message. */
package com.tencent.mm.sdk.openapi;

import unnamed.WxMediaObject;

public class WXWebpageObject implements WxMediaObject {
    private static final long serialVersionUID = 1L;
    public String webpageUrl;

    public WXWebpageObject(String url) {
        webpageUrl = url;
    }
}
