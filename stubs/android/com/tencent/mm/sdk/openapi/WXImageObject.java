/* Stand-in for the WeChat SDK's WXImageObject (not served): an image message, kept as PNG bytes. */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;
import unnamed.WxMediaObject;

public class WXImageObject implements WxMediaObject {
    private static final long serialVersionUID = 1L;
    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }
}
