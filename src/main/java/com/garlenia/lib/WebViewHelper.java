/*
 * Provides static entry points for showing, closing and navigating a single web view. Each call
 * hands a task to the UI thread through the stored activity context. The two queries then block
 * the calling thread until their task writes queryResult and clears queryPending.
 */
package com.garlenia.lib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/***
 * Methods in this class are intended to be used from C++ using JNI.
 ***/
public class WebViewHelper {

	/**
	 * Must be an Activity set through setContext before any other call, because every method casts
	 * it.
	 */
	static Context context = null;
	static WebView webView = null;
	static String homeUrl;
	/**
	 * Both queries share these flags, so only one query may run at a time. They are volatile so
	 * the polling thread sees writes made on the UI thread.
	 */
	static volatile boolean queryPending = false;
	static volatile boolean queryResult = false;
	static String logTag = "WebViewHelper";

	/** Set the relevant context for this class  */
	public static void setContext( Context con ) {
		context = con;
	}

	@TargetApi(11)
	public static void showWebView(String url, float left, float top, float width, float height) {
		// Stored before the view exists, so ClientListener can compare each finished page against
		// it.
		homeUrl = url;

		Activity activity = (Activity) context;

		activity.runOnUiThread(new CreateWebViewTask(width, height, top, url));

	}

	public static void closeWebView() {
		Activity activity = (Activity) context;

		activity.runOnUiThread(new CloseWebViewTask());

	}

	public static boolean canGoBack() {
		Activity activity = (Activity) context;

		queryPending = true;

		activity.runOnUiThread(new CanGoBackTask());

		// Polls every 10 ms, and an interrupt is printed without stopping the polling. When called
		// on the UI thread, runOnUiThread runs the task at once, so the loop ends immediately.
		while(queryPending) {
			try {
				Thread.sleep(10);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
		}

		return queryResult;
	}

	public static void goBack() {
		Activity activity = (Activity) context;

		activity.runOnUiThread(new GoBackTask());
	}

	public static boolean isOnHomePage() {
		Activity activity = (Activity) context;

		// Set before posting, so the task's clearing of it cannot be missed.
		queryPending = true;

		activity.runOnUiThread(new IsOnHomePageTask());

		while(queryPending) {
			try {
				Thread.sleep(10);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
		}

		return queryResult;
	}
}
