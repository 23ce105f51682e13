/*
 * Shows a compose screen for sharing to Weibo. onCreate binds the views, reads the launch bundle,
 * shows a scaled thumbnail and prefilled text with a length counter, wires the listener classes
 * and then checks for a stored token. A valid token is applied and the handler gets message 5;
 * otherwise authorization starts and the editor is hidden. The handler and listener classes
 * receive this activity and reach its private state through the static accessors. onDestroy
 * recycles the bitmaps and sends resultCode back by launching a URI built from ShareController's
 * scheme and host.
 */
package com.belvatro.android.share.sdk.service.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.BitmapUtil;
import unnamed.ShareLogger;
import unnamed.ShareController;
import unnamed.ShareResources;
import unnamed.WeiboToken;
import unnamed.WeiboTokenStore;
import unnamed.WeiboShareService;
import unnamed.WeiboAuthorizeListener;
import unnamed.WeiboChangeAccountClickListener;
import unnamed.WeiboCloseClickListener;
import unnamed.WeiboEditTextWatcher;
import unnamed.WeiboSendClickListener;
import unnamed.WeiboShareHandler;
import unnamed.WeiboShareRequestListener;
import unnamed.WeiboThumbnailClickListener;
import unnamed.WeiboUserInfoListener;

public class WeiboShareActivity extends Activity {
	private ImageView thumbnailView;
	private EditText editText;
	private ProgressDialog progressDialog;
	private String appKey;
	private String redirectUrl;
	private String appDesc;
	private String token;
	private String userId;
	private Bitmap imageBitmap;
	private Bitmap thumbBitmap;
	private String shareUrl;

	// reported back through the callback URI when the activity is destroyed
	private int resultCode = -2;

	private Button closeButton;
	private Button sendButton;
	private Button changeAccountButton;
	private TextView screenNameView;
	private TextView textLimitView;
	private int weiboLimit;

	private Handler handler = new WeiboShareHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ShareResources.getLayoutId(this, "sharesdk_weibo"));

		// Order matters. Views must be bound before anything touches them. The extras must be read
		// before the thumbnail and text use imageBitmap and appDesc. The login check runs last
		// because it sets the visibility of the editor and thumbnail.
		bindViews();
		readIntentExtras();
		initThumbnail();
		initText();
		bindListeners();
		checkLoginState();
	}

	private void bindViews() {
		thumbnailView = (ImageView) findViewById(ShareResources.getId(
				this, "ivImage"));

		editText = (EditText) findViewById(ShareResources.getId(this,
				"etEdit"));

		textLimitView = (TextView) findViewById(ShareResources.getId(this,
				"tv_text_limit"));

		closeButton = (Button) findViewById(ShareResources.getId(this,
				"btnClose"));

		sendButton = (Button) findViewById(ShareResources.getId(this,
				"btnSend"));

		screenNameView = (TextView) findViewById(ShareResources.getId(
				this, "tvSceenName"));

		changeAccountButton = (Button) findViewById(ShareResources.getId(
				this, "btnChangeAcct"));
	}

	private void readIntentExtras() {
		// Requires the launching intent to carry a Bundle under the key "bundle"; if it is absent,
		// the following getString calls throw.
		Bundle extras = getIntent().getBundleExtra("bundle");
		imageBitmap = BitmapUtil.loadBitmap(extras.getString("imagePath"));
		token = extras.getString("token");

		appKey = extras.getString("appKey");
		redirectUrl = extras.getString("redirectUrl");
		appDesc = extras.getString("weicoAppDesc");
		shareUrl = extras.getString("url");
	}

	private void initThumbnail() {
		if (BitmapUtil.isBitmapValid(imageBitmap)) {
			int width = getResources().getDimensionPixelSize(
					ShareResources.getDimenId(this, "sharesdk_img_w"));

			int height = getResources().getDimensionPixelSize(
					ShareResources.getDimenId(this, "sharesdk_img_h"));

			ShareLogger.debug("WeiboShareActivity", " thrumb start " + width + " " + height);

			// The scaled copy is kept apart from imageBitmap, which stays full size and is the one
			// that sendWeibo posts.
			thumbBitmap = BitmapUtil.scaleBitmap(imageBitmap, width, height);
			thumbnailView.setImageBitmap(thumbBitmap);
			thumbnailView.setVisibility(View.VISIBLE);
			thumbnailView.setOnClickListener(new WeiboThumbnailClickListener(this));
		} else {
			thumbnailView.setVisibility(View.GONE);
		}
	}

	private void initText() {
		// The limit comes from an integer resource and must be read before updateCountText
		// compares against it.
		weiboLimit = getResources().getInteger(
				ShareResources.getIntegerId(this, "sharesdk_weibo_limit"));

		// The editor starts with the app description between two newlines. The counter is filled
		// for that text right away instead of waiting for the text watcher.
		String msg = "\n" + appDesc + "\n";
		editText.setText(msg);
		updateCountText(msg);
	}

	private void bindListeners() {
		closeButton.setOnClickListener(new WeiboCloseClickListener(this));

		sendButton.setOnClickListener(new WeiboSendClickListener(this));

		changeAccountButton.setOnClickListener(new WeiboChangeAccountClickListener(this));

		editText.addTextChangedListener(new WeiboEditTextWatcher(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtil.recycleBitmap(thumbBitmap);
		BitmapUtil.recycleBitmap(imageBitmap);
		try {
			String url = ShareController.appScheme + "://"
					+ ShareController.appHost + "?code="
					+ resultCode;
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setFlags(1024);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void changeAccount() {
		// Clearing the stored token makes the following check fail, so authorization starts again.
		WeiboTokenStore.clearWeiboToken(this);
		checkLoginState();
	}

	private void checkLoginState() {
		WeiboToken info = WeiboTokenStore.loadWeiboToken(this);
		// A token must both exist and report itself valid. applyToken then copies its access token
		// and uid, which sendWeibo and fetchUserInfo later use.
		if (info != null && info.isValid()) {
			applyToken(info);
			editText.setVisibility(View.VISIBLE);
			thumbnailView.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(5);
		} else {
			ShareLogger.error("WeiboShareActivity", "微博过期token或token不存在");
			authorize();
			editText.setVisibility(View.INVISIBLE);
			thumbnailView.setVisibility(View.INVISIBLE);
		}
	}

	private void authorize() {
		WeiboShareService.authorizeWeibo(this, appKey, redirectUrl, new WeiboAuthorizeListener(this));
	}

	private void fetchUserInfo() {
		WeiboShareService.fetchWeiboUser(this, token, userId, new WeiboUserInfoListener(this));
	}

	private void showScreenName(String data) {
		screenNameView.setText(data);
	}

	private void sendWeibo() {
		String text = editText.getText().toString();
		// A non-empty share URL is appended after a space, so text "hi" with url "u" is posted as
		// "hi u" together with the full-size imageBitmap.
		if (!TextUtils.isEmpty(shareUrl)) {
			text += " " + shareUrl;
		}
		ShareLogger.debug("WeiboShareActivity", " share weico msg " + text);
		WeiboShareService.postWeiboStatus(this, token, imageBitmap, text, new WeiboShareRequestListener(this));
	}

	private void updateCountText(String text) {
		int limit = countChars(text);
		// Example: with weiboLimit 140 and a count of 141, the count is rendered in red as
		// 141/140, while a count of 140 shows plain 140/140.
		if (isOverLimit(limit)) {
			textLimitView.setText(Html.fromHtml("<font color='red'>" + limit
					+ "</font>/" + weiboLimit));
		} else {
			textLimitView.setText(limit + "/" + weiboLimit);
		}
	}

	private boolean isTextOverLimit(String text) {
		int limit = countChars(text);
		return isOverLimit(limit);
	}

	private int countChars(String text) {
		// Counts half the encoded byte length, rounded up: 5 ASCII bytes give 5/2 + 5%2 = 2 + 1 =
		// 3. The platform default charset is used, so multi-byte characters weigh more than ASCII
		// ones.
		return text.getBytes().length / 2 + text.getBytes().length % 2;
	}

	private boolean isOverLimit(int count) {
		// The comparison is strictly greater, so a count equal to the limit is not over it.
		return count > weiboLimit;
	}

	private void applyToken(WeiboToken info) {
		token = info.getAccessToken();
		userId = info.getUid();
	}

	// Accessors used by the handler and listener classes.

	public static ProgressDialog getProgressDialog(WeiboShareActivity activity) {
		return activity.progressDialog;
	}

	/**
	 * This is the only way for outside classes to change the code that onDestroy sends, and it
	 * takes effect only if called before the activity is destroyed.
	 */
	public static void setResultCode(WeiboShareActivity activity, int resultCode) {
		activity.resultCode = resultCode;
	}

	public static void setProgressDialog(WeiboShareActivity activity, ProgressDialog progressDialog) {
		activity.progressDialog = progressDialog;
	}

	public static void displayScreenName(WeiboShareActivity activity, String data) {
		activity.showScreenName(data);
	}

	/**
	 * Static wrappers like this one forward to private methods, so classes holding the activity
	 * can trigger them.
	 */
	public static void switchAccount(WeiboShareActivity activity) {
		activity.changeAccount();
	}

	public static void refreshCountText(WeiboShareActivity activity, String text) {
		activity.updateCountText(text);
	}

	public static void startSendWeibo(WeiboShareActivity activity) {
		activity.sendWeibo();
	}

	public static boolean exceedsLimit(WeiboShareActivity activity, String text) {
		return activity.isTextOverLimit(text);
	}

	public static void loadUserInfo(WeiboShareActivity activity) {
		activity.fetchUserInfo();
	}

	public static void recheckLoginState(WeiboShareActivity activity) {
		activity.checkLoginState();
	}

	public static Bitmap getImageBitmap(WeiboShareActivity activity) {
		return activity.imageBitmap;
	}

	public static Bitmap getThumbBitmap(WeiboShareActivity activity) {
		return activity.thumbBitmap;
	}

	public static EditText getEditText(WeiboShareActivity activity) {
		return activity.editText;
	}

	public static Handler getHandler(WeiboShareActivity activity) {
		return activity.handler;
	}
}
