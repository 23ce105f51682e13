/*
 * Outcome of a request: the response body on success, the exception otherwise.
 */
package unnamed;

public interface ShareCallback {
	void onSuccess(String body);
	void onFailure(WeiboException e);
}
