/*
 * Thin wrappers over JsonUtil, plus a case-insensitive lookup of a single top-level key in a JSON
 * object string using org.json.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    public static Object parseObject(Object object, Class type) {
        // The argument is converted with toString before parsing, so a null object throws
        // NullPointerException; parseList does the same.
        return JsonUtil.fromJson(object.toString(), type);
    }

    /**
     * Returns the value of the first key that matches the name ignoring case, or null.
     */
    public static String getJsonValue(String json, String name) {
        String str = null;
        // Only text that starts with { and ends with } is parsed, so arrays, padded strings and
        // null input return null without an exception.
        if ((json != null) && (name != null) && json.startsWith("{") && json.endsWith("}")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator iterator = jsonObject.keys();
                // When several keys match ignoring case, the first one the iterator yields wins.
                while (iterator.hasNext()) {
                    String s = iterator.next().toString();
                    if (s.equalsIgnoreCase(name)) {
                        // Non-string values come back as their JSON text, e.g. a number as its
                        // digits and a nested object as its braced text.
                        str = jsonObject.get(s).toString();
                        break;
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and the method returns null.
                LogUtil.printErrorMessage(e.getMessage());
            }
        }
        return str;
    }

    public static Map parseMap(String json) {
        return JsonUtil.parseResultMap(json);
    }

    public static List parseList(Object object, Class type) {
        return JsonUtil.fromJsonArray(object.toString(), type);
    }
}
