/*
 * Fills ShareParams from Sdk's static fields at call time: getWxAppId returns Sdk.serverUrl,
 * getAppId returns Sdk.defaultPort, and getWeiboCredentials returns a new DefaultCredentials.
 */
package unnamed;

class DefaultSdkConfig extends ShareParams {
    @Override
    public String getWxAppId() {
        return Sdk.serverUrl;
    }

    @Override
    public String getAppId() {
        return Sdk.defaultPort;
    }

    @Override
    public ShareCredentials getWeiboCredentials() {
        return new DefaultCredentials();
    }
}
