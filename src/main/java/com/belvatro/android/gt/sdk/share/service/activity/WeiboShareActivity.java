/*
 * Screen that composes and posts a Weibo status, with an optional image attached. onCreate binds
 * the views, reads the extras, builds the thumbnail and the starting text, attaches the listeners,
 * and then checks authorization. If no valid token is stored, it starts authorization and hides
 * the editor and the thumbnail. Otherwise it loads the token into fields and signals the handler.
 * Helper listener and callback classes reach the private state through the static accessors at the
 * end, and onDestroy recycles both bitmaps.
 */
package com.belvatro.android.gt.sdk.share.service.activity;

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
import unnamed.ChangeAccountClickListener;
import unnamed.UserInfoCallback;
import unnamed.WeiboShareScreenHandler;
import unnamed.ShareLogger;
import unnamed.ShareResources;
import unnamed.ShareResultCallback;
import unnamed.ShareTextClickListener;
import unnamed.AuthCallback;
import unnamed.ThumbnailClickListener;
import unnamed.WeiboShareService;
import unnamed.WeiboToken;
import unnamed.WeiboTokenStore;
import unnamed.CloseButtonClickListener;
import unnamed.ContentTextWatcher;

public class WeiboShareActivity extends Activity {

	private EditText contentEdit;
	private TextView limitText;
	private Button closeButton;
	private Button sendButton;
	private ImageView thumbView;
	private TextView screenNameText;
	private Button changeAccountButton;
	private Bitmap thumbBitmap;
	private Bitmap imageBitmap;
	private String defaultText;
	private String accessToken;
	private String userId;
	private String shareUrl;
	/**
	 * Holds -2 until a helper calls setResultCode.
	 */
	private int resultCode = -2;
	private ProgressDialog progressDialog;
	private String appKey;
	private String redirectUrl;
	private int textLimit;
	/**
	 * The handler is built during field initialization, so it already exists before onCreate runs.
	 */
	private Handler handler = new WeiboShareScreenHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ShareResources.getLayoutId(this, "sharesdk_weibo"));
		bindViews();
		// This must run before initThumb and initDefaultText, because they read imageBitmap and
		// defaultText. checkAuthState runs last because it changes the visibility of views bound
		// earlier.
		readIntentExtras();
		initThumb();
		initDefaultText();
		bindListeners();
		checkAuthState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtil.recycleBitmap(thumbBitmap);
		BitmapUtil.recycleBitmap(imageBitmap);
	}

	private void bindViews() {
		thumbView = (ImageView) findViewById(ShareResources.getId(this, "ivImage"));
		contentEdit = (EditText) findViewById(ShareResources.getId(this, "etEdit"));
		limitText = (TextView) findViewById(ShareResources.getId(this, "tv_text_limit"));
		closeButton = (Button) findViewById(ShareResources.getId(this, "btnClose"));
		sendButton = (Button) findViewById(ShareResources.getId(this, "btnSend"));
		screenNameText = (TextView) findViewById(ShareResources.getId(this, "tvSceenName"));
		changeAccountButton = (Button) findViewById(ShareResources.getId(this, "btnChangeAcct"));
	}

	private void bindListeners() {
		this.closeButton.setOnClickListener(new CloseButtonClickListener(this));
		this.sendButton.setOnClickListener(new ShareTextClickListener(this));
		this.changeAccountButton.setOnClickListener(new ChangeAccountClickListener(this));
		this.contentEdit.addTextChangedListener(new ContentTextWatcher(this));
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// Precondition: the intent must carry a Bundle under the key "bundle", since every value
		// below is read from it.
		Bundle bundle = intent.getBundleExtra("bundle");
		imageBitmap = BitmapUtil.loadBitmap(bundle
				.getString("imagePath"));
		// When a stored token is valid, loadToken replaces this value.
		accessToken = bundle.getString("token");
		appKey = bundle.getString("appKey");
		redirectUrl = bundle.getString("redirectUrl");
		defaultText = bundle.getString("weicoAppDesc");
		shareUrl = bundle.getString("url");
	}

	private void initThumb() {
		// A valid image is scaled to the sharesdk_img_w and sharesdk_img_h dimension resources,
		// shown, and made clickable. Otherwise the thumbnail view is hidden.
		if (BitmapUtil.isBitmapValid(imageBitmap)) {
			int width = getResources().getDimensionPixelSize(
					ShareResources.getDimenId(this, "sharesdk_img_w"));
			int height = getResources().getDimensionPixelSize(
					ShareResources.getDimenId(this, "sharesdk_img_h"));
			ShareLogger.debug("WeiboShareActivity", " thrumb start " + width + " "
					+ height);
			thumbBitmap = BitmapUtil.scaleBitmap(imageBitmap, width, height);
			thumbView.setImageBitmap(thumbBitmap);
			thumbView.setVisibility(View.VISIBLE);
			thumbView.setOnClickListener(new ThumbnailClickListener(this));
			return;
		}
		thumbView.setVisibility(View.GONE);
	}

	private void initDefaultText() {
		textLimit = getResources().getInteger(
				ShareResources.getIntegerId(this, "sharesdk_weibo_limit"));
		// The counter is fed the same string as the editor, so both agree from the start.
		String text = "\n" + defaultText + "\n";
		contentEdit.setText(text);
		updateCounter(text);
	}

	private void loadToken(WeiboToken token) {
		this.accessToken = token.getAccessToken();
		this.userId = token.getUid();
	}

	private void logout() {
		WeiboTokenStore.clearWeiboToken(this);
		checkAuthState();
	}

	private void showScreenName(String screenName) {
		screenNameText.setText(screenName);
	}

	/**
	 * The comparison is strictly greater, so a count equal to textLimit still counts as within the
	 * limit.
	 */
	private boolean isOverLimit(int devidend) {
		return devidend > textLimit;
	}

	private int countWeiboChars(String text) {
		// Takes half the byte count, rounded up. For example, 5 bytes gives 5/2 + 5%2 = 2 + 1 = 3.
		// The byte length depends on the platform's default charset.
		int charCount = text.getBytes().length / 2 + text.getBytes().length % 2;

		return charCount;
	}

	private void checkAuthState() {
		WeiboToken token = WeiboTokenStore.loadWeiboToken(this);
		// A missing token and one that fails isValid are handled the same way: both lead to
		// authorization.
		if (token==null || !token.isValid()) {
			ShareLogger.error("WeiboShareActivity", "微博过期token或token不存在");
			requestAuthorize();
			contentEdit.setVisibility(View.INVISIBLE);
			thumbView.setVisibility(View.INVISIBLE);
		} else {
			// The token fields are filled before the handler is signalled, so the later steps see
			// the current accessToken and userId.
			loadToken(token);
			contentEdit.setVisibility(View.VISIBLE);
			thumbView.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(0x5);
		}
	}

	private void loadUserName() {
		// Uses accessToken and userId as loadToken left them, so it depends on an earlier
		// valid check.
		WeiboShareService.fetchWeiboUser(this, accessToken, userId,
				new UserInfoCallback(this));
	}

	/**
	 * An over-limit count is wrapped in red HTML. With a limit of 140, a count of 141 shows a red
	 * 141 followed by "/140".
	 */
	private void updateCounter(String text) {
		int weiboChars = countWeiboChars(text);
		if (isOverLimit(weiboChars)) {
			limitText.setText(Html.fromHtml("<font color='red'>" + weiboChars
					+ "</font>" + "/" + textLimit));
		} else {
			limitText.setText(weiboChars + "/" + textLimit);
		}
	}

	private boolean isTextOverLimit(String newText) {
		int Charesize = countWeiboChars(newText);
		return isOverLimit(Charesize);
	}

	private void requestAuthorize() {
		WeiboShareService.authorizeWeibo(this, appKey, redirectUrl,
				new AuthCallback(this));
	}

	private void shareMessage() {
		String msg = contentEdit.getText().toString();
		// The url is added after a space, and only when it is non-empty.
		if (!TextUtils.isEmpty(this.shareUrl)) {
			msg = msg + " "+shareUrl;
		}
		ShareLogger.debug("WeiboShareActivity", " share weico msg " + msg);
		// Posts the full imageBitmap, not the scaled thumbnail.
		WeiboShareService.postWeiboStatus(this, accessToken, imageBitmap, msg,
				new ShareResultCallback(this));
	}

	/**
	 * These static accessors exist so that helper classes can read fields and call private
	 * methods. Each one simply forwards to the activity it is given.
	 */
	public static EditText getContentEdit(WeiboShareActivity activity) {
		return activity.contentEdit;
	}

	public static void setResultCode(WeiboShareActivity activity, int resultCode) {
		activity.resultCode = resultCode;
	}

	public static Handler getHandler(WeiboShareActivity activity) {
		return activity.handler;
	}

	public static Bitmap getThumbBitmap(WeiboShareActivity activity) {
		return activity.thumbBitmap;
	}

	public static Bitmap getImageBitmap(WeiboShareActivity activity) {
		return activity.imageBitmap;
	}

	public static void refreshCounterFor(WeiboShareActivity activity, String text) {
		activity.updateCounter(text);
	}

	public static boolean isTextOverLimitFor(WeiboShareActivity activity,
			String newText) {
		return activity.isTextOverLimit(newText);
	}

	public static void logoutActivity(WeiboShareActivity activity) {
		activity.logout();
	}

	public static void invokeCheckAuthState(WeiboShareActivity activity) {
		activity.checkAuthState();
	}

	public static void invokeSendShare(WeiboShareActivity activity) {
		activity.shareMessage();
	}

	public static void showScreenName(WeiboShareActivity activity,
			String screenName) {
		activity.showScreenName(screenName);
	}

	public static void invokeLoadUserName(WeiboShareActivity activity) {
		activity.loadUserName();
	}

	public static void setProgressDialog(WeiboShareActivity activity,
			ProgressDialog dialog) {
		activity.progressDialog = dialog;
	}

	public static ProgressDialog getProgressDialog(WeiboShareActivity activity) {
		return activity.progressDialog;
	}

}
