/*
 * Passes SDK results to a Unity game. The get...ToJson methods turn a result code, a message and a
 * data map into a JSON string. sendMessage hands that string to a named game object and method
 * through UnityPlayer.UnitySendMessage, by reflection. The object name fields are set by Unity3d
 * before each flow starts, so they hold the last object registered for that flow.
 */
package com.nornetia.gameplus.impl;

import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.util.ReflectorUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Unity3dWrapper {

    /** 登陆对象 */
    public static String loginObj;
    /** 登出对象 */
    public static String logoutObj;
    /** 支付对象 */
    public static String payObj;

    /**
     * Passed as the method argument of sendMessage, so the receiving game object must offer
     * methods with these exact names.
     */
    public static final String LOGIN_CALLBACK = "GLLoginCallback";
    public static final String LOGOUT_CALLBACK = "GLLogoutCallback";
    public static final String PAY_CALLBACK = "GLPayCallback";

    public static void sendMessage(String gameObj, String method, String message) {
        // With Unity support off the call does nothing, so games without Unity can call it
        // unconditionally.
        if (Assembly.supportUnity3D) {
            try {
                // the payload may carry the login ticket, so only the method is logged
                LogDebugger.println("unity3d:method=" + method);
                ReflectorUtil.invoke("com.unity3d.player.UnityPlayer", "UnitySendMessage", gameObj, method, message);
            }catch(UnsatisfiedLinkError e) {
                if (Assembly.showDebugLog) e.printStackTrace();
            }
        }
    }

    /**
     * map must not be null even for failures, since map.get is called on it. For example, result
     * 0, msg "", userid 42 and ticket t give code 0, message "" and a data object holding userid
     * 42, phone "" and ticket t. With no userid, data is "". A null ticket is left out, because
     * put with a null value removes the key.
     */
    public static String getLoginCallbackToJson(int result, String msg, Map map) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", result);
            object.put("message", msg);
            if (map.get("userid") != null) {
                JSONObject subObj = new JSONObject();
                subObj.put("userid", map.get("userid"));
                // JSONObject escapes the value; a missing phone is "".
                subObj.put("phone", map.get("phone") == null ? "" : map.get("phone"));
                subObj.put("ticket", map.get("ticket"));
                object.put("data", subObj);
            }
            else {
                object.put("data", "");
            }
        }catch(JSONException e) {
            if (Assembly.showDebugLog) e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Same shape as the login JSON, with orderid, extend, areaid and productid in data; a missing
     * orderid or extend is "", like phone.
     */
    public static String getPayCallbackToJson(int result, String msg, Map map) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", result);
            object.put("message", msg);
            if (map.get("userid") != null) {
                JSONObject subObj = new JSONObject();
                subObj.put("userid", map.get("userid"));
                subObj.put("orderid", map.get("orderid") == null ? "" : map.get("orderid"));
                subObj.put("extend", map.get("extend") == null ? "" : map.get("extend"));
                // A null areaid or productid leaves its key out, unlike orderid and extend.
                subObj.put("areaid", map.get("areaid"));
                subObj.put("productid", map.get("productid"));
                object.put("data", subObj);
            }
            else {
                object.put("data", "");
            }
        }catch(JSONException e) {
            if (Assembly.showDebugLog) e.printStackTrace();
        }

        return object.toString();
    }
    /**
     * map is ignored and data is always "".
     */
    public static String getLogoutCallbackToJson(int result, String msg, Map map) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", result);
            object.put("message", msg);
            object.put("data", "");

        }catch(JSONException e) {
            if (Assembly.showDebugLog) e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Escapes quote, backslash, slash and the five control characters \b, \f, \n, \r and \t for
     * use inside a JSON string literal; other characters are copied as they are. For example,
     * a"b/c becomes a\"b\/c. Null or empty input gives "".
     */
    public static String string2Json(String s) {
        if (s == null || s.equals("")) return "";
        StringBuffer sb = new StringBuffer ();
        for (int i=0; i<s.length(); i++) {
            char ch=s.charAt(i);
            switch(ch) {
            case '"':
                sb.append("\\\"");
                break;
            case '\\':
                sb.append("\\\\");
                break;
            case '/':
                sb.append("\\/");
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
            default:
                sb.append(ch);
            }
        }
        return sb.toString();

    }
}
