/*
 * Wraps a WebView so an app can keep setting its own WebViewClient and WebChromeClient while this
 * view keeps control of the callbacks. Construction enables JavaScript, registers a GskWebApi
 * object as the "gsk" JavaScript interface, and installs one internal client of each kind through
 * the superclass setters. The overridden setters only store the app's clients, and the internal
 * clients forward to those or fall back to the default behaviour when none is set. The public
 * loadUrl schedules a delayed loading dialog through LoadingHandler, and the internal
 * onPageFinished hides it. Navigations this view handles itself and executeJs go through
 * super.loadUrl, so they never schedule the dialog.
 */
package com.quararex.gsk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quararex.gsk.api.GskWebApi;
import com.quararex.gsk.api.GskWebApi.IGskApiWebSupport;

/**
 * WebView that exposes GskWebApi to JavaScript as "gsk" and forwards the
 * WebViewClient/WebChromeClient callbacks to the clients set by the app.
 */
public class WebViewGsk extends WebView implements IGskApiWebSupport {
	/**
	 * Log tag, also used by LoadingHandler.
	 */
	final static String TAG = WebViewGsk.class.getSimpleName();
	/**
	 * Static, so the switch applies to every instance; it is read only when showLoading runs,
	 * which is why it has to be set before loadUrl.
	 */
	private static boolean loadingEnable = true;
	WebChromeClient webChromeClient;
	WebViewClient webViewClient;
	/**
	 * Stays null when the view is built in the layout editor, because initial returns early there;
	 * doBackKeyClick then reports the key as unhandled.
	 */
	GskWebApi webApi;
	/**
	 * Non-null from the first loadUrl until onPageFinished; while it is set, further loadUrl calls
	 * schedule no new dialog.
	 */
	LoadingHandler loadingHandler; 
	
	/**
	 * should be set before loadUrl to take effect.
	 * @param loadingEnable
	 */
	public static void setLoadingEnable(boolean loadingEnable) {
		WebViewGsk.loadingEnable = loadingEnable;
	}

	/**
	 * Each constructor runs initial right after super, so the settings, the JavaScript interface
	 * and both internal clients exist before the view is used.
	 */
	public WebViewGsk(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial(context);
	}

	public WebViewGsk(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initial(context);
	}

	public WebViewGsk(Context context) {
		super(context);
		initial(context);
	}

	/**
	 * handle the back pressed event.
	 * @return true if the event was consumed
	 */
	public boolean doBackKeyClick() {
		Log.d(TAG, "doBackKeyClick");
		// The else binds to the inner if: with webApi null the method returns false without trying
		// goBack; otherwise the API gets the first chance, then browser history is tried. Example:
		// the API returns false and there is a previous page, so goBack runs and true is returned.
		if (webApi != null)
			if (webApi.doBackKeyClick())
				return true;
			else
				if (canGoBack()) {
					goBack();
					return true;
			}	
		return false;
	}


	@Override
	public void executeJs(String script) {
		// Goes to WebView's loadUrl directly, skipping this class's override, so running a script
		// never schedules the loading dialog.
		super.loadUrl(script);
	}

	
	/**
	 * enables JavaScript, registers the "gsk" interface and installs the forwarding clients.
	 * @param context
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void initial(Context context) {
		if (isInEditMode())//nothing to set up in the layout editor.
			return;
		getSettings().setJavaScriptEnabled(true);
		// The context must be an Activity, since it is cast for GskWebApi; any other Context type
		// fails here with a ClassCastException.
		webApi = new GskWebApi((Activity) context, this);
		addJavascriptInterface(webApi, "gsk");
		
		// The superclass setter is needed because this class's setWebViewClient only stores the
		// app's client; each callback below forwards to that client when it is set and otherwise
		// falls back to the default behaviour.
		super.setWebViewClient(new WebViewClient() {
			@Override
			public void doUpdateVisitedHistory(WebView view,
					String url, boolean isReload) {
				if (webViewClient != null)
					webViewClient.doUpdateVisitedHistory(view, url,
							isReload);
				else
					super.doUpdateVisitedHistory(view, url,
							isReload);
			}

			@Override
			public void onFormResubmission(WebView view,
					Message dontResend, Message resend) {
				if (webViewClient != null)
					webViewClient.onFormResubmission(view, dontResend,
							resend);
				else
					super.onFormResubmission(view, dontResend,
							resend);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				if (webViewClient != null)
					webViewClient.onLoadResource(view, url);
				else
					super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d("onPageFinished", url);
				// Hidden before forwarding, so the dialog closes whether or not an app client is
				// set; a page finishing within 200 ms of loadUrl means the dialog never appears.
				hideLoading();
				if (webViewClient != null)
					webViewClient.onPageFinished(view, url);
				else
					super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				if (webViewClient != null)
					webViewClient.onPageStarted(view, url, favicon);
				else
					super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (webViewClient != null)
					webViewClient.onReceivedError(view, errorCode, description,
							failingUrl);
				else
					super.onReceivedError(view, errorCode, description,
							failingUrl);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host,
					String realm) {
				if (webViewClient != null)
					webViewClient.onReceivedHttpAuthRequest(view,
							handler, host, realm);
				else
					super.onReceivedHttpAuthRequest(view, handler,
							host, realm);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				if (webViewClient != null)
					webViewClient.onReceivedSslError(view, handler,
							error);
				else
					super.onReceivedSslError(view, handler,
							error);
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale,
					float newScale) {
				if (webViewClient != null)
					webViewClient.onScaleChanged(view, oldScale, newScale);
				else
					super.onScaleChanged(view, oldScale, newScale);
			}

			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				if (webViewClient != null)
					webViewClient.onUnhandledKeyEvent(view, event);
				else
					super.onUnhandledKeyEvent(view, event);
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view,
					KeyEvent event) {
				if (webViewClient != null)
					return webViewClient.shouldOverrideKeyEvent(view,
							event);
				else
					return super.shouldOverrideKeyEvent(view, event);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// This view's own rule runs first and consumes the URL only when no app client
				// exists. Example: no app client and a tapped link; the outer method loads the
				// link itself and true comes back, so WebView does not load it a second time.
				if (WebViewGsk.this.shouldOverrideUrlLoading(view, url)) 
					return true;
				if (webViewClient != null)
					return webViewClient.shouldOverrideUrlLoading(view,
							url);
				else
					return super.shouldOverrideUrlLoading(view, url);
			}
		});

		// Installed the same way as the internal WebViewClient: the overridden setWebChromeClient
		// only stores the app's client, and these methods forward to it or use the defaults.
		super.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public Bitmap getDefaultVideoPoster() {
				if (WebViewGsk.this.webChromeClient != null)
					return WebViewGsk.this.webChromeClient.getDefaultVideoPoster();
				else
					return super.getDefaultVideoPoster();
			}
			
			@Override
			public View getVideoLoadingProgressView() {
				if (WebViewGsk.this.webChromeClient != null)
					return WebViewGsk.this.webChromeClient.getVideoLoadingProgressView();
				else
					return super.getVideoLoadingProgressView();
			}

			@Override
			public void getVisitedHistory(ValueCallback<String[]> callback) {
				if (WebViewGsk.this.webChromeClient != null) 
					WebViewGsk.this.webChromeClient.getVisitedHistory(callback);
				super.getVisitedHistory(callback);
			}
			@Override
			public void onCloseWindow(WebView window) {
				if (WebViewGsk.this.webChromeClient != null) {
					WebViewGsk.this.webChromeClient.onCloseWindow(window);
				}else
					super.onCloseWindow(window);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				if (WebViewGsk.this.webChromeClient != null) {
					return WebViewGsk.this.webChromeClient.onConsoleMessage(consoleMessage);
				}else
					return super.onConsoleMessage(consoleMessage);
			}
			
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean isUserGesture, Message resultMsg) {
				if (WebViewGsk.this.webChromeClient != null) {
					return WebViewGsk.this.webChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
				}else
					return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
			}
			

			@Override
			public void onExceededDatabaseQuota(String url,
					String databaseIdentifier, long quota, long estimatedDatabaseSize,
					long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
				if (WebViewGsk.this.webChromeClient != null) {
					WebViewGsk.this.webChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
				}else
					super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
			}
			
			@Override
			public void onGeolocationPermissionsHidePrompt() {
				if (WebViewGsk.this.webChromeClient != null) {
					WebViewGsk.this.webChromeClient.onGeolocationPermissionsHidePrompt();
				}else
					super.onGeolocationPermissionsHidePrompt();
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				if (WebViewGsk.this.webChromeClient != null) {
					WebViewGsk.this.webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
				}else
					super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			public void onHideCustomView() {
				if (WebViewGsk.this.webChromeClient != null)
					webChromeClient.onHideCustomView();
				else
					super.onHideCustomView();
			}

			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, JsResult result) {
				if (webChromeClient != null)
					return webChromeClient.onJsAlert(view, url,
							message, result);
				else
					return super.onJsAlert(view, url, message,
							result);
			}

			@Override
			public boolean onJsBeforeUnload(WebView view, String url,
					String message, JsResult result) {
				if (webChromeClient != null)
					return webChromeClient.onJsBeforeUnload(view, url,
							message, result);
				else
					return super.onJsBeforeUnload(view, url,
							message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				if (webChromeClient != null)
					return webChromeClient.onJsConfirm(view, url,
							message, result);
				else
					return super.onJsConfirm(view, url, message,
							result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url,
					String message, String defaultValue, JsPromptResult result) {
				if (webChromeClient != null)
					return webChromeClient.onJsPrompt(view, url,
							message, defaultValue, result);
				else
					return super.onJsPrompt(view, url, message,
							defaultValue, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (webChromeClient != null)
					webChromeClient.onProgressChanged(view, newProgress);
				else
					super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReachedMaxAppCacheSize(long requiredStorage,
					long quota, WebStorage.QuotaUpdater quotaUpdater) {
				if (WebViewGsk.this.webChromeClient != null) {
					WebViewGsk.this.webChromeClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
				}else
					super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
			}

			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				if (webChromeClient != null)
					webChromeClient.onReceivedIcon(view, icon);
				else
					super.onReceivedIcon(view, icon);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (webChromeClient != null)
					webChromeClient.onReceivedTitle(view, title);
				else
					super.onReceivedTitle(view, title);
			}

			@Override
			public void onReceivedTouchIconUrl(WebView view, String url,
					boolean precomposed) {
				if (WebViewGsk.this.webChromeClient != null) {
					WebViewGsk.this.webChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
				}else
					super.onReceivedTouchIconUrl(view, url, precomposed);
			}

			@Override
			public void onRequestFocus(WebView view) {
				if (webChromeClient != null)
					webChromeClient.onRequestFocus(view);
				else
					super.onRequestFocus(view);
			}

			public void onShowCustomView(View view,
					WebChromeClient.CustomViewCallback callback) {
				if (webChromeClient != null)
					webChromeClient.onShowCustomView(view, callback);
				else
					super.onShowCustomView(view, callback);
			}
		});

	}

	/**
	 * loads the url in this view and consumes the navigation, unless the app set its own
	 * WebViewClient, which then decides.
	 */
	protected boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		// With an app client present, returning false lets the internal client pass the decision
		// on to that client.
		if (webViewClient != null)
			return false;
		// The superclass loadUrl keeps the navigation in this view without scheduling the loading
		// dialog.
		super.loadUrl(url);
		return true;
	}
	
	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		// Only the first call since the last onPageFinished creates a LoadingHandler; it is built
		// on the calling thread, so its delayed post runs on that thread's Looper.
		showLoading();
	}

	/**
	 * stores the WebViewClient; the internal client forwards its callbacks to it.
	 * @param client
	 */
	@Override
	public void setWebViewClient(WebViewClient client) {
		Log.d(TAG,"setWebViewClient");
		// Super is not called, so the internal forwarding client installed in initial stays in
		// place; passing null makes the forwarded callbacks fall back to the default behaviour.
		webViewClient = client;
	}

	/**
	 * stores the WebChromeClient; the internal client forwards its callbacks to it.
	 * @param client
	 */
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		Log.d(TAG,"setWebChromeClient");
		// As with setWebViewClient, super is not called, so the internal chrome client stays
		// installed; null makes its callbacks use the default WebChromeClient behaviour.
		webChromeClient = client;
	}
	
	
	/**
	 *  @see LoadingHandler#showLoading()
	 */
	protected void showLoading() {
		// Example: two loadUrl calls 100 ms apart leave loadingHandler set after the first, so
		// only one dialog is scheduled. If the user cancels the dialog, the handler stays set
		// until onPageFinished.
		if (loadingEnable && loadingHandler == null) {
			loadingHandler = new LoadingHandler(this);
			loadingHandler.showLoading();
		}
	}
	
	/**
	 * @see LoadingHandler#hideLoading()
	 */
	protected void hideLoading() {
		// Does nothing when no dialog is scheduled, as after a navigation that went through
		// super.loadUrl.
		if (loadingHandler != null) {
			loadingHandler.hideLoading();
			// Dropping the handler lets the next loadUrl schedule a fresh dialog.
			loadingHandler = null;
		}
	}
}
