/*
 * Receives the Weibo token after authorization, or null on failure or cancel.
 */
package unnamed;

public interface WeiboAuthCallback {
	void onTokenReceived(WeiboToken wfs);
}
