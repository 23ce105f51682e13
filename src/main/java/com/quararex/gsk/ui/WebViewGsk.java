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
	final static String TAG = WebViewGsk.class.getSimpleName();
	private static boolean loadingEnable = true;
	WebChromeClient webChromeClient;
	WebViewClient webViewClient;
	GskWebApi webApi;
	LoadingHandler loadingHandler; 
	
	/**
	 * should be set before loadUrl to take effect.
	 * @param loadingEnable
	 */
	public static void setLoadingEnable(boolean loadingEnable) {
		WebViewGsk.loadingEnable = loadingEnable;
	}

	public WebViewGsk(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		initial(context);
	}

	public WebViewGsk(Context context, AttributeSet paramAttributeSet,
			int paramInt) {
		super(context, paramAttributeSet, paramInt);
		initial(context);
	}

	public WebViewGsk(Context paramContext) {
		super(paramContext);
		initial(paramContext);
	}

	/**
	 * handle the back pressed event.
	 * @return true if the event was consumed
	 */
	public boolean doBackKeyClick() {
		Log.d(TAG, "doBackKeyClick");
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
	public void executeJs(String paramString) {
		super.loadUrl(paramString);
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
		webApi = new GskWebApi((Activity) context, this);
		addJavascriptInterface(webApi, "gsk");
		
		super.setWebViewClient(new WebViewClient() {
			@Override
			public void doUpdateVisitedHistory(WebView paramWebView,
					String paramString, boolean paramBoolean) {
				if (webViewClient != null)
					webViewClient.doUpdateVisitedHistory(paramWebView, paramString,
							paramBoolean);
				else
					super.doUpdateVisitedHistory(paramWebView, paramString,
							paramBoolean);
			}

			@Override
			public void onFormResubmission(WebView paramWebView,
					Message paramMessage1, Message paramMessage2) {
				if (webViewClient != null)
					webViewClient.onFormResubmission(paramWebView, paramMessage1,
							paramMessage2);
				else
					super.onFormResubmission(paramWebView, paramMessage1,
							paramMessage2);
			}

			@Override
			public void onLoadResource(WebView paramWebView, String paramString) {
				if (webViewClient != null)
					webViewClient.onLoadResource(paramWebView, paramString);
				else
					super.onLoadResource(paramWebView, paramString);
			}

			@Override
			public void onPageFinished(WebView paramWebView, String paramString) {
				Log.d("onPageFinished", paramString);
				hideLoading();
				if (webViewClient != null)
					webViewClient.onPageFinished(paramWebView, paramString);
				else
					super.onPageFinished(paramWebView, paramString);
			}

			@Override
			public void onPageStarted(WebView paramWebView, String paramString,
					Bitmap paramBitmap) {
				if (webViewClient != null)
					webViewClient.onPageStarted(paramWebView, paramString, paramBitmap);
				else
					super.onPageStarted(paramWebView, paramString, paramBitmap);
			}

			@Override
			public void onReceivedError(WebView paramWebView, int paramInt,
					String paramString1, String paramString2) {
				if (webViewClient != null)
					webViewClient.onReceivedError(paramWebView, paramInt, paramString1,
							paramString2);
				else
					super.onReceivedError(paramWebView, paramInt, paramString1,
							paramString2);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView paramWebView,
					HttpAuthHandler paramHttpAuthHandler, String paramString1,
					String paramString2) {
				if (webViewClient != null)
					webViewClient.onReceivedHttpAuthRequest(paramWebView,
							paramHttpAuthHandler, paramString1, paramString2);
				else
					super.onReceivedHttpAuthRequest(paramWebView, paramHttpAuthHandler,
							paramString1, paramString2);
			}

			@Override
			public void onReceivedSslError(WebView paramWebView,
					SslErrorHandler paramSslErrorHandler, SslError paramSslError) {
				if (webViewClient != null)
					webViewClient.onReceivedSslError(paramWebView, paramSslErrorHandler,
							paramSslError);
				else
					super.onReceivedSslError(paramWebView, paramSslErrorHandler,
							paramSslError);
			}

			@Override
			public void onScaleChanged(WebView paramWebView, float paramFloat1,
					float paramFloat2) {
				if (webViewClient != null)
					webViewClient.onScaleChanged(paramWebView, paramFloat1, paramFloat2);
				else
					super.onScaleChanged(paramWebView, paramFloat1, paramFloat2);
			}

			@Override
			public void onUnhandledKeyEvent(WebView paramWebView, KeyEvent paramKeyEvent) {
				if (webViewClient != null)
					webViewClient.onUnhandledKeyEvent(paramWebView, paramKeyEvent);
				else
					super.onUnhandledKeyEvent(paramWebView, paramKeyEvent);
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView paramWebView,
					KeyEvent paramKeyEvent) {
				if (webViewClient != null)
					return webViewClient.shouldOverrideKeyEvent(paramWebView,
							paramKeyEvent);
				else
					return super.shouldOverrideKeyEvent(paramWebView, paramKeyEvent);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView paramWebView,
					String paramString) {
				if (WebViewGsk.this.shouldOverrideUrlLoading(paramWebView, paramString)) 
					return true;
				if (webViewClient != null)
					return webViewClient.shouldOverrideUrlLoading(paramWebView,
							paramString);
				else
					return super.shouldOverrideUrlLoading(paramWebView, paramString);
			}
		});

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
			public boolean onJsAlert(WebView paramWebView, String paramString1,
					String paramString2, JsResult paramJsResult) {
				if (webChromeClient != null)
					return webChromeClient.onJsAlert(paramWebView, paramString1,
							paramString2, paramJsResult);
				else
					return super.onJsAlert(paramWebView, paramString1, paramString2,
							paramJsResult);
			}

			@Override
			public boolean onJsBeforeUnload(WebView paramWebView, String paramString1,
					String paramString2, JsResult paramJsResult) {
				if (webChromeClient != null)
					return webChromeClient.onJsBeforeUnload(paramWebView, paramString1,
							paramString2, paramJsResult);
				else
					return super.onJsBeforeUnload(paramWebView, paramString1,
							paramString2, paramJsResult);
			}

			@Override
			public boolean onJsConfirm(WebView paramWebView, String paramString1,
					String paramString2, JsResult paramJsResult) {
				if (webChromeClient != null)
					return webChromeClient.onJsConfirm(paramWebView, paramString1,
							paramString2, paramJsResult);
				else
					return super.onJsConfirm(paramWebView, paramString1, paramString2,
							paramJsResult);
			}

			@Override
			public boolean onJsPrompt(WebView paramWebView, String paramString1,
					String paramString2, String paramString3, JsPromptResult paramJsPromptResult) {
				if (webChromeClient != null)
					return webChromeClient.onJsPrompt(paramWebView, paramString1,
							paramString2, paramString3, paramJsPromptResult);
				else
					return super.onJsPrompt(paramWebView, paramString1, paramString2,
							paramString3, paramJsPromptResult);
			}

			@Override
			public void onProgressChanged(WebView paramWebView, int paramInt) {
				if (webChromeClient != null)
					webChromeClient.onProgressChanged(paramWebView, paramInt);
				else
					super.onProgressChanged(paramWebView, paramInt);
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
			public void onReceivedIcon(WebView paramWebView, Bitmap paramBitmap) {
				if (webChromeClient != null)
					webChromeClient.onReceivedIcon(paramWebView, paramBitmap);
				else
					super.onReceivedIcon(paramWebView, paramBitmap);
			}

			@Override
			public void onReceivedTitle(WebView paramWebView, String paramString) {
				if (webChromeClient != null)
					webChromeClient.onReceivedTitle(paramWebView, paramString);
				else
					super.onReceivedTitle(paramWebView, paramString);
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
			public void onRequestFocus(WebView paramWebView) {
				if (webChromeClient != null)
					webChromeClient.onRequestFocus(paramWebView);
				else
					super.onRequestFocus(paramWebView);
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
	protected boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		if (webViewClient != null)
			return false;
		super.loadUrl(paramString);
		return true;
	}
	
	@Override
	public void loadUrl(String paramString) {
		super.loadUrl(paramString);
		showLoading();
	}

	/**
	 * stores the WebViewClient; the internal client forwards its callbacks to it.
	 * @param paramWebViewClient
	 */
	@Override
	public void setWebViewClient(WebViewClient paramWebViewClient) {
		Log.d(TAG,"setWebViewClient");
		webViewClient = paramWebViewClient;
	}

	/**
	 * stores the WebChromeClient; the internal client forwards its callbacks to it.
	 * @param paramWebChromeClient
	 */
	@Override
	public void setWebChromeClient(WebChromeClient paramWebChromeClient) {
		Log.d(TAG,"setWebChromeClient");
		webChromeClient = paramWebChromeClient;
	}
	
	
	/**
	 *  @see LoadingHandler#showLoading()
	 */
	protected void showLoading() {
		if (loadingEnable && loadingHandler == null) {
			loadingHandler = new LoadingHandler(this);
			loadingHandler.showLoading();
		}
	}
	
	/**
	 * @see LoadingHandler#hideLoading()
	 */
	protected void hideLoading() {
		if (loadingHandler != null) {
			loadingHandler.hideLoading();
			loadingHandler = null;
		}
	}
}
