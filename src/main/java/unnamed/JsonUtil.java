package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Binds JSON to beans by field name.
 */
public class JsonUtil {

    /**
     * A new instance of the type whose String, int, long and boolean fields take the JSON values
     * of the same name; null when the text is no JSON object.
     */
    public static Object fromJson(String json, Class type) {
        try {
            return bind(new JSONObject(json), type);
        } catch (Exception e) {
            LogUtil.printErrorMessage("fromJson " + e);
            return null;
        }
    }

    public static List fromJsonArray(String json, Class type) {
        List list = new ArrayList();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(bind(array.getJSONObject(i), type));
            }
        } catch (Exception e) {
            LogUtil.printErrorMessage("fromJsonArray " + e);
            return null;
        }
        return list;
    }

    /**
     * The top-level members as text (nested objects and arrays as their JSON); null when the text
     * is no JSON object.
     */
    public static Map parseResultMap(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Map map = new HashMap();
            Iterator keys = object.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                map.put(key, object.isNull(key) ? null : object.get(key).toString());
            }
            return map;
        } catch (Exception e) {
            LogUtil.printErrorMessage("parseResultMap " + e);
            return null;
        }
    }

    private static Object bind(JSONObject json, Class type) throws Exception {
        Object bean = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName()) || json.isNull(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            Class t = field.getType();
            String name = field.getName();
            if (t == String.class) {
                field.set(bean, json.get(name).toString());
            } else if (t == int.class) {
                field.setInt(bean, json.getInt(name));
            } else if (t == long.class) {
                field.setLong(bean, json.getLong(name));
            } else if (t == boolean.class) {
                field.setBoolean(bean, json.getBoolean(name));
            }
        }
        return bean;
    }
}
