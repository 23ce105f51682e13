/*
 * Builds the push server's endpoint URLs by appending a fixed /v1/push path to one of two bases
 * from PushPaths. uid, active and relation use pushServerUrl, while send, receive and action use
 * gpushUrl. Every query value goes through UrlUtil.urlEncode, so a null argument gives an empty
 * value rather than the text null.
 */
package unnamed;

/**
 * The push server's URLs, on the hosts of PushPaths.
 */
public class UrlBuilder {

    public static String buildUidUrl() {
        return PushPaths.pushServerUrl + "/v1/push/uid";
    }

    public static String buildActiveUrl() {
        return PushPaths.pushServerUrl + "/v1/push/active";
    }

    public static String buildRelationUrl(String imei, String alias, String pushId) {
        // For example, imei "a b", alias null and pushId "x" give
        // relation?imei=a+b&alias=&pushid=x, because URLEncoder turns a space into + and null
        // becomes empty.
        return PushPaths.pushServerUrl + "/v1/push/relation?imei=" + UrlUtil.urlEncode(imei)
                + "&alias=" + UrlUtil.urlEncode(alias) + "&pushid=" + UrlUtil.urlEncode(pushId);
    }

    public static String buildSendPushUrl(String imei, String pushId, String taskId) {
        return PushPaths.gpushUrl + "/v1/push/send?imei=" + UrlUtil.urlEncode(imei)
                + "&pushid=" + UrlUtil.urlEncode(pushId) + "&taskid=" + UrlUtil.urlEncode(taskId);
    }

    public static String buildReceiveUrl(String pushId, String actionId, String messageId, String url,
                                         String taskId, String desc, String imgUrl) {
        // Query parameters follow the argument order. url and imgUrl are encoded whole, so their
        // ':' and '/' become %3A and %2F inside the query.
        return PushPaths.gpushUrl + "/v1/push/receive?pushid=" + UrlUtil.urlEncode(pushId)
                + "&actionid=" + UrlUtil.urlEncode(actionId) + "&messageid=" + UrlUtil.urlEncode(messageId)
                + "&url=" + UrlUtil.urlEncode(url) + "&taskid=" + UrlUtil.urlEncode(taskId)
                + "&desc=" + UrlUtil.urlEncode(desc) + "&imgurl=" + UrlUtil.urlEncode(imgUrl);
    }

    public static String buildActionUrl(String imei, String pushId, String type, String flag, String taskId) {
        return PushPaths.gpushUrl + "/v1/push/action?imei=" + UrlUtil.urlEncode(imei)
                + "&pushid=" + UrlUtil.urlEncode(pushId) + "&type=" + UrlUtil.urlEncode(type)
                + "&flag=" + UrlUtil.urlEncode(flag) + "&taskid=" + UrlUtil.urlEncode(taskId);
    }
}
