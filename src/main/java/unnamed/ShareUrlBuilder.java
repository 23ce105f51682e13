/*
 * Builds the host followed by four query parameters, each value passed through
 * Base64Util.urlEncode; the host must not already carry a query, since "?" is appended.
 */
package unnamed;

public class ShareUrlBuilder {
	public static String buildOpenUrl(String host, String toOpenUrl,
			String downloadUrl, String desc, String contentUrl) {
		return host
				+ "?toOpenUrl=" + Base64Util.urlEncode(toOpenUrl)
				+ "&downloadUrl=" + Base64Util.urlEncode(downloadUrl)
				+ "&appDesc=" + Base64Util.urlEncode(desc)
				+ "&contentUrl=" + Base64Util.urlEncode(contentUrl);
	}
}
