/*
 * Turns Qihoo SDK callback results into JSON strings and delivers them to a Unity receiver object
 * through UnityPlayer.UnitySendMessage, which is reached by reflection. Unity3d sets
 * unityMessageReceiver before login, pay or account change, and later passes one of the
 * method-name constants plus a JSON string to sendMessage. string2Json escapes text so it can be
 * placed inside a JSON string literal.
 */
package com.nornetia.gameplus.qihoo;

import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.util.ReflectorUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Unity3dWrapper {
	/**
	 * Method names passed as the method argument of UnitySendMessage, so the Unity receiver must
	 * define methods with these names.
	 */
	public static final String LOGIN_CALLBACK = "GLLoginCallback";
	public static final String PAY_CALLBACK = "GLPayCallback";
	public static final String INITIAL_CALLBACK = "GLInitialCallback";
	public static final String CHANGE_ACCOUNT_CALLBACK = "GLChangeAccountCallback";
	public static final String SET_ORIENTATION_CALLBACK = "GLSetOrientationCallback";
	public static final String SET_NETMONITOR_CALLBACK = "GLSetNetmonitiorCallback";
	public static final String DESTROY_CALLBACK = "GLDestroyCallback";
	/**
	 * Shared by every send, and each login, pay or account change overwrites it, so callbacks go
	 * to the receiver named most recently.
	 */
	public static String unityMessageReceiver;

	public static String getLoginCallbackToJson(int code, String message,
			Map map) {
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("message", message);
			// When userid is present, data is an object; otherwise data is the empty string. For
			// example, code 0, message ok and a map of userid 42 and ticket t give code 0, message
			// ok, and data holding userid 42, an empty phone and ticket t. A null map throws a
			// NullPointerException, which is not caught.
			if (map.get("userid") != null) {
				JSONObject json_data = new JSONObject();
				json_data.put("userid", map.get("userid"));
				json_data.put("phone", map.get("phone") == null ? "" : map.get("phone"));
				// JSONObject.put with a null value removes the key, so a missing ticket is left
				// out rather than written as null.
				json_data.put("ticket", map.get("ticket"));
				json.put("data", json_data);
			} else {
				json.put("data", "");
			}
			return json.toString();
		} catch (JSONException e) {
			if(Assembly.showDebugLog)
				e.printStackTrace();
		}
		// Reached only after a JSONException, and returns whatever fields were put before the
		// failure.
		return json.toString();
	}

	public static String getPayCallbackToJson(int code, String message, Map map) {
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("message", message);
			// Same shape as the login JSON. Orderid and extend default to empty strings, while a
			// null areaid or productid is left out.
			if (map.get("userid") != null) {
				JSONObject json_data = new JSONObject();
				json_data.put("userid", map.get("userid"));
				json_data.put("orderid",
						map.get("orderid") == null ? "" : map.get("orderid"));
				json_data.put("extend", map.get("extend") == null ? "" : map.get("extend"));
				json_data.put("areaid", map.get("areaid"));
				json_data.put("productid", map.get("productid"));
				json.put("data", json_data);
			} else {
				json.put("data", "");
			}
			return json.toString();
		} catch (JSONException e) {
			if(Assembly.showDebugLog)
				e.printStackTrace();
		}
		return json.toString();
	}

	public static void sendMessage(String method, String para) {
		// When Unity support is off in Assembly, results are dropped without any message.
		if (Assembly.supportUnity3D) {
			try {
				LogDebugger.println("unity3d:method=" + method + ";para=" + para);
				ReflectorUtil.invoke("com.unity3d.player.UnityPlayer",
						"UnitySendMessage", unityMessageReceiver, method, para);
			} catch (UnsatisfiedLinkError e) {
				if(Assembly.showDebugLog)
					e.printStackTrace();
			}
		}
	}

	/**
	 * Escapes the double quote, backslash, slash and the \b \f \n \r \t controls for use inside a
	 * JSON string, and every other character passes through unchanged. For example, a"b/c becomes
	 * a\"b\/c. Null and empty input both return the empty string.
	 */
	public static String string2Json(String s) {  
        if( s==null || s.equals(""))
        	return "";
        StringBuffer sb = new StringBuffer();  
        for (int i=0; i<s.length(); i++) {  
            char ch = s.charAt(i);  
            switch (ch) {  
            case '"':  
                sb.append("\\\"");  
                break;  
            case '\\':  
                sb.append("\\\\");  
                break;  
            case '\b':  
                sb.append("\\b");  
                break;  
            case '\f':  
                sb.append("\\f");  
                break;  
            case '\n':  
                sb.append("\\n");  
                break;  
            case '\r':  
                sb.append("\\r");  
                break;  
            case '\t':  
                sb.append("\\t");  
                break;  
            case '/':  
                sb.append("\\/");  
                break;
            default:
                sb.append(ch);  
            }
        }  
		return sb.toString();  
	} 
}
