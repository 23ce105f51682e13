/*
 * Single entry point for the share API: it returns a ShareController configured from the given
 * parameters, scheme, host and default home page.
 */
package unnamed;

import android.content.Context;

public class ShareApiFactory {

	/**
	 * create share action handler
	 */
	public static ActionHandler create(Context context,ShareParams params,String appScheme, String appHost,
			String defaultHomePage) {
		return new ShareController(context,params, appScheme, appHost, defaultHomePage);
	}
}
