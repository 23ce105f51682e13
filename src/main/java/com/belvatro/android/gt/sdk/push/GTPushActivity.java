/*
 * Shows stored push messages one page at a time in a WebView, with previous and next arrows, a
 * page counter and a title built from the app label. onCreate and onNewIntent read the
 * PUSH_MESSAGE extra and mark it for deletion unless PUSH_NEED_DELETE is false. loadMessages then
 * rebuilds the list from the stored record text and posts code 2 to the handler.
 * selectCurrentMessage points currentIndex at the record matching message, and refreshPage
 * redraws. Pages call back through the methods exposed to script as gameplus; closeWindow and
 * openApp report an action URL and then finish, which removes the marked message from storage and
 * cancels its notification.
 */
package com.belvatro.android.gt.sdk.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.CloseClickListener;
import unnamed.DialogWebChromeClient;
import unnamed.DisplayMessageReceiver;
import unnamed.TaskExecutor;
import unnamed.HttpRequestTask;
import unnamed.LogUtil;
import unnamed.NextPageClickListener;
import unnamed.UrlBuilder;
import unnamed.PreviousPageClickListener;
import unnamed.ProgressHandler;
import unnamed.PushHelper;
import unnamed.PushMessage;
import unnamed.PushNidStore;
import unnamed.PushWebViewClient;
import unnamed.ResourceUtils;
import unnamed.DeviceUtils;
import unnamed.JsonHelper;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class GTPushActivity extends Activity {
	/**
	 * Registered for the DISPLAY_MESSAGE action in onResume and unregistered in onPause, so it
	 * only receives while the activity is in the foreground.
	 */
	private final BroadcastReceiver messageReceiver = new DisplayMessageReceiver(
			this);
	private final String TAG = GTPushActivity.class.getSimpleName();
	
	/**
	 * Raw list of PushMessage entries parsed from the stored record text; currentIndex picks the
	 * one shown, and refreshPage clamps it into range.
	 */
	private ArrayList messages = new ArrayList(1);
	private int currentIndex = 0;

	/**
	 * Public so helper classes can post to it; it is built on the main looper, so posted messages
	 * run on the UI thread.
	 */
	public Handler handler;
	private ImageView iconView;
	private ImageView leftButton;
	private ImageView rightButton;
	private TextView pagesText;
	private WebView webView;
	/**
	 * Message whose stored record, nid and notification finish removes; it is set from the
	 * launching intent and cleared after removal.
	 */
	private PushMessage pendingDeleteMessage;
	/**
	 * Message the activity was opened for; selectCurrentMessage uses it to choose the starting
	 * page.
	 */
	private PushMessage message;
	private TextView titleView;
	private RelativeLayout rootLayout;
	private ProgressBar progressBar;

	public GTPushActivity() {
		handler = new ProgressHandler(this, Looper.getMainLooper());
	}

	/**
	 * These static accessors let the listener and handler classes, which receive this activity,
	 * reach its private views and state.
	 */
	public static ProgressBar getProgressBar(GTPushActivity context) {
		return context.progressBar;
	}
	
	/**
	 * Only the what code is set; the handler decides what each code does.
	 */
	private void postMessage(int what){
		handler.sendMessage(handler.obtainMessage(what));
	}
	
	public static void sendMessageTo(final GTPushActivity context, int message){
		context.postMessage(message);
	}
	
	public static void setMessage(GTPushActivity context, PushMessage msg){
		context.message = msg;
	}
	
	public static void goPrevious(GTPushActivity context){
		context.showPreviousPage();
	}
	
	public static void goNext(GTPushActivity context){
		context.showNextPage();
	}
	
	public static WebView getWebView(GTPushActivity activity){
		return activity.webView;
	}

	/**
	 * The index may pass either end here; refreshPage clamps it before it is used.
	 */
	private void showPreviousPage() {
		currentIndex--;
		refreshPage();
	}

	private void showNextPage() {
		currentIndex++;
		refreshPage();
	}

	/**
	 * Clamps currentIndex into 0..size-1, loads the url field from the message's ext JSON, and
	 * updates the counter, title and arrows. Example: with 3 messages and currentIndex 5, the
	 * index becomes 2, the counter reads 3/3, and only the left arrow shows.
	 */
	private void refreshPage() {
		PushMessage pushmessage = null;
		if (messages != null && messages.size() > 0) {
			if (currentIndex < 0) {
				currentIndex = 0;
			}

			if (currentIndex >= messages.size()) {
				currentIndex = messages.size() - 1;
			}
			
			pushmessage = (PushMessage) messages.get(currentIndex);
			String url = JsonHelper.getJsonValue(pushmessage.getExt(), "url");
			// The empty-string prefix turns a null url into the text null instead of passing null
			// to loadUrl.
			webView.loadUrl("" + url);

			pagesText.setText((currentIndex + 1) + "/" + messages.size());

			// The title is the app label followed, in parentheses, by the nid stored under the
			// message's joined fields.
			String title = getApplicationInfo().loadLabel(getPackageManager())
					.toString()
					+ " ("
					+ PushNidStore.getStoredNid(this, pushmessage.joinFields())
					+ "条)";
			titleView.setText(title);

			if (currentIndex == 0) {
				leftButton.setVisibility(View.INVISIBLE);
			} else {
				leftButton.setVisibility(View.VISIBLE);
			}

			if (currentIndex == messages.size() - 1) {
				rightButton.setVisibility(View.INVISIBLE);
			} else {
				rightButton.setVisibility(View.VISIBLE);
			}
		} else {
			// With no messages the index resets and the arrows and counter are cleared, but the
			// WebView and title keep what they last showed.
			currentIndex = 0;
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			pagesText.setText("");
		}
	}

	/**
	 * Views are found by resource name through ResourceUtils, so this must run after
	 * setContentView; refreshPage uses these fields directly, so it must also run before any page
	 * refresh.
	 */
	private void initViews() {
		iconView = (ImageView) findViewById(ResourceUtils.getViewId(this,
				"gl_push_icon"));
		iconView.setImageResource(getApplicationInfo().icon);

		titleView = ((TextView) findViewById(ResourceUtils.getViewId(this,
				"gl_push_title")));
		titleView.setText(getApplicationInfo().loadLabel(getPackageManager())
				.toString());
		pagesText = ((TextView) findViewById(ResourceUtils.getViewId(this,
				"gl_push_pages")));
		leftButton = ((ImageView) findViewById(ResourceUtils.getViewId(this,
				"gl_btn_left")));
		rightButton = ((ImageView) findViewById(ResourceUtils.getViewId(this,
				"gl_btn_right")));
		leftButton.setOnClickListener(new PreviousPageClickListener(this));
		rightButton.setOnClickListener(new NextPageClickListener(this));

		rootLayout = ((RelativeLayout) findViewById(ResourceUtils.getViewId(
				this, "gl_push_root")));
		// Clicks on the root layout are passed to CloseClickListener.
		rootLayout.setOnClickListener(new CloseClickListener(this));

		webView = ((WebView) findViewById(ResourceUtils.getViewId(this,
				"gl_push_webview")));
		WebSettings webSettings = webView.getSettings();
		// Saved passwords and form data are turned off. JavaScript is on so that pages can call
		// the @JavascriptInterface methods through the name gameplus.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "gameplus");
		webView.setWebViewClient(new PushWebViewClient(this, null));
		webView.setWebChromeClient(new DialogWebChromeClient(this, null));

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);

		progressBar = ((ProgressBar) findViewById(ResourceUtils.getViewId(this,
				"gl_push_progressbar")));

		progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Clears the list and refills it from the record text stored for this package. Records are
	 * separated by a tab and a newline, and any record that parses to null is dropped. Code 2 is
	 * then posted, so whatever follows runs later on the main looper rather than inside this call.
	 */
	public void loadMessages() {
		if (messages == null) {
			messages = new ArrayList(1);
		}
		if (messages != null) {
			messages.clear();
		}

		String storedRecords = PushNidStore.readRtf(getPackageName());
		if (!StringUtils.isBlank(storedRecords)) {
			String[] records = storedRecords.split("\t\n");
			if (records != null && records.length > 0) {
				for (int i = 0; i < records.length; i++) {
					PushMessage msg = PushMessage.parseRecord(records[i]);
					if (msg != null) {
						messages.add(msg);
					}
				}
			}
		}
		postMessage(2);
	}

	/**
	 * Called from page script; shows the given text as a toast.
	 */
	@JavascriptInterface
	public void alert(String s) {
		LogUtil.printMessage("web calling: alert");
		ToastUtils.showToast(this, s);
	}

	/**
	 * Starts from index 0 and compares each loaded entry's record string with message's; if
	 * several match, the last match wins. With no message or no entries, the first page is shown.
	 */
	public void selectCurrentMessage() {
		String selectedRecord = "";

		if (message != null)
			selectedRecord = message.toRecordString();
		else
			selectedRecord = "";
		currentIndex = 0;

		if ((!StringUtils.isBlank(selectedRecord)) && messages != null
				&& messages.size() > 0) {
			for (int i = 0; i < messages.size(); i++) {
				PushMessage pushMsg = (PushMessage) messages.get(i);
				if (selectedRecord.equals(pushMsg.toRecordString())) {
					currentIndex = i;
				}
			}
		}
		refreshPage();
	}

	/**
	 * Reports the current message with flag 0 by sending the action URL through HttpRequestTask on
	 * TaskExecutor, then finishes.
	 */
	@JavascriptInterface
	public void closeWindow() {
		LogUtil.printMessage("web calling: closeWindow");
		String url;
		if (messages != null && currentIndex < messages.size()) {
			PushMessage msg = (PushMessage) messages.get(currentIndex);
			String simei = DeviceUtils.getUniqueId(this);
			String pushId = PushHelper.getPushId(this);
			
			// 当前标识请求值
			String flag = "0";
			
			url = UrlBuilder.buildActionUrl(simei, pushId, msg.getType(), flag, msg.getTaskId());
			HttpRequestTask task = new HttpRequestTask(url);
			TaskExecutor.execute(task);
		}
		
		finish();
	}

	/**
	 * For a marked message, this cuts its record out of the stored text and writes the text back,
	 * clears its stored nid, and cancels the notification whose id getNidForPackage returns for
	 * its key. The mark is then cleared, so a later finish skips this step.
	 */
	@Override
	public void finish() {
		if (pendingDeleteMessage != null) {
			String packageName = "" + getPackageName();
			String storedRecords = PushNidStore.readRtf(packageName);
			String record = pendingDeleteMessage.toRecordString();
			if (record != null) {
				// Only an exact record followed by the separator is removed. Example: stored
				// A\t\nB\t\n with record A leaves B\t\n.
				String remainingRecords = storedRecords.replace(record + "\t\n", "");
				PushNidStore.writeRtf(packageName, remainingRecords);
			}

			String key = pendingDeleteMessage.joinFields();
			PushNidStore.clearNid(this, key);
			int nid = PushNidStore.getNidForPackage(this, key);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
					.cancel(nid);
			pendingDeleteMessage = null;
		}
		super.finish();
	}

	/**
	 * Bridge methods are not called on the UI thread, so the WebView is only touched inside
	 * runOnUiThread.
	 */
	@JavascriptInterface
	public void goBack() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView.canGoBack()) {
					LogUtil.logInfo(TAG, "goBack");
					webView.goBack();
				}
			}
		});
	}

	/**
	 * Returns true when the package manager finds the package; a lookup exception or a blank name
	 * gives false.
	 */
	@JavascriptInterface
	public boolean isInstalled(String packageName) {
		boolean installed = false;
		if (!StringUtils.isBlank(packageName)) {
			try {
				getPackageManager().getPackageInfo(packageName,
						PackageManager.GET_ACTIVITIES);
				installed = true;
			} catch (Exception e) {
				installed = false;
			}
		}
		return installed;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The order matters: the layout is set, then views are bound, then the intent is read, and
	 * loadMessages runs last. PUSH_NEED_DELETE defaults to true, so a message is marked unless the
	 * sender sets it to false.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logInfo(TAG, "onCreate");

		setContentView(ResourceUtils.getLayoutId(this,
				"gl_push_activity_layout"));
		initViews();

		if (getIntent() != null) {
			message = (PushMessage) getIntent().getSerializableExtra(
					"PUSH_MESSAGE");
			if (getIntent().getBooleanExtra("PUSH_NEED_DELETE", true)) {
				if (message != null) {
					pendingDeleteMessage = message;
				}
			}
		}
		loadMessages();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles the intent the same way as onCreate when the running activity is relaunched; a false
	 * PUSH_NEED_DELETE leaves any earlier mark in place.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			message = (PushMessage) intent
					.getSerializableExtra("PUSH_MESSAGE");
			if (intent.getBooleanExtra("PUSH_NEED_DELETE", true)) {
				if (message != null) {
					pendingDeleteMessage = message;
				}
			}
		}
		loadMessages();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(messageReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(
				"com.belvatro.android.gt.sdk.push.DISPLAY_MESSAGE");
		registerReceiver(messageReceiver, filter);
	}

	/**
	 * A blank name falls back to this app's own package. The report with flag 1 is only sent if
	 * startActivity does not throw, for example when no launch intent exists; the activity
	 * finishes either way.
	 */
	@JavascriptInterface
	public void openApp(String packageName) {
		String url;
		LogUtil.printMessage("web calling: openApp");
		if (StringUtils.isBlank(packageName)) {
			packageName = getPackageName();
		}
		try {
			
			Intent launchIntent = getPackageManager()
					.getLaunchIntentForPackage(packageName);
			startActivity(launchIntent);
			if (messages != null && currentIndex < messages.size()) {
				PushMessage msg = (PushMessage) messages.get(currentIndex);
				String simei = DeviceUtils.getUniqueId(this);
				String pushId = PushHelper.getPushId(this);

				// 当前标识请求值
				String flag = "1";
				url = UrlBuilder.buildActionUrl(simei, pushId, msg.getType(), flag, msg.getTaskId());
				
				HttpRequestTask task = new HttpRequestTask(url);
				TaskExecutor.execute(task);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	@JavascriptInterface
	public void openBrowser(String url) {
		LogUtil.printMessage("web calling:openBrowser");
		// Any non-null, non-empty string is handed to an ACTION_VIEW intent.
		if ((url != null) && (!"".equals(url))) {
			Uri uri = Uri.parse(url);
			Intent viewIntent = new Intent("android.intent.action.VIEW",
					uri);
			startActivity(viewIntent);
		}
	}
}
