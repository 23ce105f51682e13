/*
 * Static entry point holding process-wide settings: init or the individual setters fill static
 * fields, and each sendMessage or launchPage call builds a handler from them through
 * ShareApiFactory. The app credentials are passed in directly. The server and vendor fields are
 * read back through DefaultSdkConfig and DefaultCredentials when asked for, so the setters must
 * run before the first call that needs them.
 */
package unnamed;

import android.app.Activity;

public class Sdk {

    private static ResultCallback callback;

    private static String appId = "";
    private static String appKey = "";
    private static String appSecret = "";

    static String vendorId = "";
    static String vendorKey = "";

    static String serverUrl = "";
    /**
     * The only field with a non-empty initial value and no setter; DefaultSdkConfig returns it
     * from getAppId.
     */
    static String defaultPort = "9998";

    public static ActionHandler createSdk(Activity activity) {
        // A new DefaultSdkConfig is built on every call, so it always reflects the current static
        // fields.
        return ShareApiFactory.create(activity, new DefaultSdkConfig(), appId, appKey, appSecret);
    }

    public static ResultCallback getCallback() {
        return callback;
    }

    public static void setCallback(ResultCallback callback) {
        Sdk.callback = callback;
    }

    public static void sendMessage(Activity activity, String intentAction) {
        // Sends with an empty string as the extra data.
        createSdk(activity).sendMessage(intentAction, "");
    }

    public static void sendMessage(Activity activity, String intentAction, String extraData) {
        createSdk(activity).sendMessage(intentAction, extraData);
    }

    public static void setServerUrl(String serverUrl) {
        Sdk.serverUrl = serverUrl;
    }

    public static void setVendorCredentials(String vendorId, String vendorKey) {
        Sdk.vendorId = vendorId;
        Sdk.vendorKey = vendorKey;
    }

    public static void setAppCredentials(String appId, String appKey, String appSecret) {
        Sdk.appId = appId;
        Sdk.appKey = appKey;
        Sdk.appSecret = appSecret;
    }

    /**
     * Each setter writes separate fields, so order does not matter; a null callback clears the
     * stored one.
     */
    public static void init(String serverUrl, String appId, String appKey, String appSecret, String vendorId, String vendorKey, ResultCallback callback) {
        setServerUrl(serverUrl);
        setAppCredentials(appId, appKey, appSecret);
        setVendorCredentials(vendorId, vendorKey);
        setCallback(callback);
    }

    public static void launchPage(Activity activity, String extraData) {
        createSdk(activity).openPage(activity, extraData);
    }
}
