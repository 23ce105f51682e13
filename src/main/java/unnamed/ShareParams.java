/*
 * Configuration to subclass; every getter returns null, so a service whose getter is not
 * overridden stays disabled.
 */
package unnamed;

public abstract class ShareParams {
	public String getWxAppId() {
		return null;
	}
	
	public String getAppId() {
		return null;
	}
	
	public ShareCredentials getWeiboCredentials() {
		return null;
	}
}
