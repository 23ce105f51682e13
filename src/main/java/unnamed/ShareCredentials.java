/*
 * Supplies the Weibo app key and secret; both must be non-empty to enable Weibo.
 */
package unnamed;

public interface ShareCredentials {
	public String getAppKey();
	public String getAppSecret();
}
