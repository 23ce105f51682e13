package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Encoding helpers and the Weibo API's HTTP client.
 */
public class Base64Util {

    /**
     * URL-safe Base64 of the UTF-8 text, without padding breaks.
     */
    public static String encode(String text) {
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String urlEncode(String text) {
        return UrlUtil.urlEncode(text);
    }

    /**
     * Calls the Weibo API: GET with the parameters as query, POST as a form, or, with an image,
     * a multipart POST whose part "pic" is the image as PNG. Answers the body; a non-200 answer
     * or a failed connection throws WeiboException (with the body when there was one).
     */
    public static String postStatus(Context context, String url, String method, WeiboParams params, Bitmap image) {
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                query.append(query.length() == 0 ? "" : "&").append(urlEncode(e.getKey())).append('=').append(urlEncode(e.getValue()));
            }
            HttpURLConnection conn;
            if ("GET".equals(method)) {
                conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
            } else {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                if (image == null) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(query.toString().getBytes("UTF-8"));
                    out.close();
                } else {
                    String boundary = "----weibo" + System.currentTimeMillis();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = conn.getOutputStream();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
                    }
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"pic.png\""
                            + "\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
                    image.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            if (status != 200) {
                throw new WeiboException(body.toString("UTF-8"));
            }
            return body.toString("UTF-8");
        } catch (WeiboException e) {
            throw e;
        } catch (Exception e) {
            throw new WeiboException("" + e, e);
        }
    }
}
