package unnamed;

/**
 * The Weibo app key, the OAuth redirect URL registered for it and the scope asked for.
 */
public class WeiboAppConfig {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public WeiboAppConfig(String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }
}
