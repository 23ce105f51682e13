package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageEncoder {

    /**
     * The bitmap as PNG bytes; recycles it afterwards when asked to.
     */
    public static byte[] encode(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
