/*
 * Encodes a query value; UrlBuilder and WeiboAuth use it to build their URLs.
 */
package unnamed;

import java.net.URLEncoder;

public class UrlUtil {

    /**
     * UTF-8 form encoding; null becomes "".
     */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            // Falling back to the raw text still yields a URL, but any reserved characters in it
            // go out unescaped.
            return text;
        }
    }
}
