/*
 * Central controller of the share flow. Its constructor sets up the WeChat API and Weibo auth only
 * when their ids or keys are present, and it keeps the handler and progress dialog that its helper
 * classes use. openPage posts a progress message and starts a ShareTask that captures the screen.
 * The handler chain then shows a bottom-sheet grid of share targets, and a click there routes to
 * shareToWeixin or shareToWeibo. appScheme and appHost are static, so buildAppUrl and startIntent
 * use the values of the most recently built controller. startIntent answers links back into the
 * app through an SdkListener and passes every other intent to the WeChat API.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShareController implements ActionHandler {

	Context context;
	static String logTag = "ExampleShareApi";
	private WxApi wxApi;
	private WeiboAuth weiboApi;
	private String appId;

	/**
	 * These three flags are set only in the constructor when a WeChat app id is given, and they
	 * stay false otherwise.
	 */
	private boolean wxInstalled;
	private boolean wxApiSupported;
	private boolean wxTimelineSupported;
	/**
	 * Holds the query string built by the latest recordShare call; it is static, so every
	 * controller shares one value.
	 */
	private static String lastShareParams;
	public static String appScheme;
	public static String appHost;
	private String defaultUrl;

	public static String weiboShareUrl = "http://u.share.example/weibo.php";
	public static String pyqShareUrl = "http://u.share.example/pyq.php";
	public static String shareUrlBase = "http://u.share.example/share/index.php/share/";
	/**
	 * Each click handler inserts this between the redirect and the share id that it passes to the
	 * share methods.
	 */
	public static String shareIdPlaceholder = "<ExampleShareId>";

	/**
	 * ShareHandler creates and shows this on MESSAGE_CAPTURE_START and dismisses it when the next
	 * message arrives.
	 */
	ProgressDialog progressDialog;

	/**
	 * Bound to the main looper, so ShareTask can hand its result from its own thread back to code
	 * that builds dialogs.
	 */
	Handler handler;

	protected ShareController(Context context, ShareParams params, String appScheme, String appHost,
			String defaultHomePage) {
		this.context = context;
		ShareController.appScheme = appScheme;
		ShareController.appHost = appHost;
		appId = params.getAppId();
		// An empty or null defaultHomePage falls back to a fixed home page URL.
		defaultUrl = TextUtils.isEmpty(defaultHomePage)?"http://www.share.example": defaultHomePage;

		// Uses the main looper whatever thread builds the controller, so the handler's dialogs are
		// created on the UI thread.
		handler = new ShareHandler(this, context.getMainLooper());

		// Without a WeChat app id, wxApi stays null and the grid gets no WeChat items.
		if (!TextUtils.isEmpty(params.getWxAppId())) {
			wxApi = WxApiFactory.create(context, params.getWxAppId(),
					true);
			wxApi.registerApp(params.getWxAppId());
			wxInstalled = wxApi.isInstalled();
			wxApiSupported = wxApi.isSupported();
			// Timeline sharing needs an SDK version at or above this fixed threshold; below it,
			// shareToWeixin shows a toast for timeline shares.
			wxTimelineSupported = wxApi.getSdkVersion() >= 0x21020001;
			ShareLogger.log(logTag, "wx api install:" + wxInstalled);
			ShareLogger.log(logTag, "wx api support:" + wxApiSupported);
			ShareLogger.log(logTag, "wx api timeline:" + wxTimelineSupported);
		}
		// Weibo needs both a key and a secret; if either is empty, weiboApi stays null and the
		// Weibo item is left out of the grid.
		if (params.getWeiboCredentials() != null
				&& !TextUtils.isEmpty(params.getWeiboCredentials().getAppKey())
				&& !TextUtils.isEmpty(params.getWeiboCredentials().getAppSecret())) {
			weiboApi = new WeiboAuth(context,
					params.getWeiboCredentials().getAppKey(),
					params.getWeiboCredentials().getAppSecret(),
					"");
		}
	}

	private String buildAppUrl(String enStr) {
		String ds = Base64Util.encode(enStr);
		return appScheme + "://" + appHost + "?extra=" + ds;
	}

	/**
	 * The same app id, channel, user and parameters always give the same share id. The stored
	 * string looks like share_id=<md5>&app_id=..&channel=WeiBo&user_id=..&para=<encoded json>.
	 */
	String recordShare(String channel, String userId, String paraJson) {
		// The hash input is the plain concatenation of the four values with no separators, so
		// moving characters between userId and paraJson leaves the id unchanged.
		String shareId = Md5Util.md5(appId + channel + userId + paraJson);
		StringBuffer sb = new StringBuffer("share_id=");
		sb.append(shareId);
		sb.append("&app_id=");
		sb.append(appId);
		sb.append("&channel=");
		sb.append(channel);
		sb.append("&user_id=");
		sb.append(userId);
		sb.append("&para=");
		try {
			// Only para is URL-encoded; if encoding throws, the exception is swallowed, para stays
			// empty and the id already computed is still returned.
			sb.append(URLEncoder.encode(paraJson, "UTF-8"));
		} catch (Exception e) {
		}
		lastShareParams = sb.toString();
		return shareId;
	}

	/**
	 * The grid order is Weibo, then WeChat timeline, then WeChat friend, and the type argument
	 * does not affect the list; with both services set up it holds three items, and with neither
	 * it is empty.
	 */
	private List buildShareItems(int type) {

		List items = new ArrayList();
		// create weibo item
		if (weiboApi != null) {
			items.add(new ShareItem(ShareResources.getDrawable(context,
					"sharesdk_icon_wb"), ShareResources
					.getString(context, "sharesdk_wb_friend"),
					ShareItem.SHARE_TYPE_WEIBO));
		}
		// create weichat item
		if (wxApi != null) {
			items.add(new ShareItem(ShareResources.getDrawable(context,
					"sharesdk_icon_friend"),
					ShareResources.getString(context,
							"sharesdk_wx_timeline"),
					ShareItem.SHARE_TYPE_WEICHAT_TIMELINE));
			items.add(new ShareItem(ShareResources.getDrawable(context,
					"sharesdk_icon_wx"),
					ShareResources.getString(context,
							"sharesdk_wx_friend"),
					ShareItem.SHARE_TYPE_WEICHAT_FRIEND));
		}

		return items;
	}

	/**
	 * Opens the grid with only content, image path and type set; every other share field is null,
	 * or -1 for the home page resource.
	 */
	void showShareDialog(String defaultContent, String saveName, int type) {
		showShareDialogFull(null, defaultContent, saveName, type, null, null,
				-1, null, null, null, null, null);
	}

	/**
	 * Builds the share grid inside a themed dialog and docks it at the bottom of the screen; any
	 * exception, such as a missing layout or id, is printed and no dialog is shown.
	 */
	private void showShareDialogFull(String title, String defaultContent,
			String saveName, int type, String redirect, String representImgUrl,
			int defaultHomePage, String desc, String weiboTitle,
			byte[] screenShot, String weiboRedirect, String extraForWb) {
		Dialog dialog = null;
		try {

			dialog = new Dialog(context, ShareResources.getStyle(context, "ShareSdkTheme.DataSheet"));

			dialog.setCanceledOnTouchOutside(true);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout rLayout = (RelativeLayout) inflater.inflate(
					ShareResources.getLayout(context, "sharesdk_main"), null);

			GridView layout = (GridView) rLayout.findViewById(ShareResources.getId(context, "gv"));

			// A transparent selector removes the default highlight from grid cells.
			layout.setSelector(new ColorDrawable(0));
			List items = buildShareItems(type);
			// The column count equals the item count, capped at three: two items give two columns,
			// while five would wrap into rows of three; an empty list gives zero columns.
			layout.setNumColumns(items.size()>3?3:items.size());
			layout.setAdapter(new ShareItemAdapter(this, context, items));
			// The listener captures the share fields at creation, so each dialog shares the values
			// it was opened with.
			layout.setOnItemClickListener(new ShareItemClickListener(this, title,
					defaultContent, saveName, type, redirect, representImgUrl,
					defaultHomePage, screenShot, desc, weiboTitle, weiboRedirect,
					extraForWb));

			dialog.setContentView(rLayout);

			View btnCancel = rLayout.findViewById(ShareResources.getId(context, "btnCancel"));
			btnCancel.setOnClickListener(new DismissListener(dialog));

			Resources resources = context.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			ShareLogger.log(logTag, "xp :" + dm.widthPixels + " yp:"
					+ dm.heightPixels + " dens:" + dm.density);

			android.view.WindowManager.LayoutParams wl = dialog.getWindow()
					.getAttributes();
			wl.x = 0;
			wl.y = -1500;
			// The sheet spans the full width and is 220 dp tall, which is 440 px at density 2.0;
			// BOTTOM gravity anchors it to the foot of the screen.
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.height = (int) (220 * dm.density);
			wl.gravity = Gravity.BOTTOM;
			// The attributes are applied before show(), so the dialog opens at its final size and
			// position.
			dialog.onWindowAttributesChanged(wl);

			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("" + e.toString());
		}
	}

	final void shareToWeibo(String title, String defaultContent, String saveName,
			int type, String redirect, String weiboTitle, String representImgUrl,String appKey) {
		// The post text is weiboTitle alone if it is set; otherwise it is title plus a space plus
		// defaultContent, so title "A" and content "B" give "A B".
		String r = "";
		if (!TextUtils.isEmpty(weiboTitle)) {
			r += weiboTitle;
		} else {
			if (!TextUtils.isEmpty(title)) {
				r += title + " ";
			}
			if (!TextUtils.isEmpty(defaultContent)) {
				r += defaultContent;
			}
		}

		// type 1 posts without a link
		if (type == 1) {
			// weiboApi is set here because the Weibo item is listed only when it was created; a
			// type 1 share passes a null link.
			WeiboShareService.launchWeiboShare(context, r, saveName, null,
					weiboApi.getAppConfig());
		} else {
			// Other types attach a link built from the Weibo share page, the app link for
			// redirect, the default page, the image URL and appKey.
			String url = ShareUrlBuilder.buildOpenUrl(weiboShareUrl,
					buildAppUrl(redirect), defaultUrl, representImgUrl,appKey);
			ShareLogger.log(logTag, "E" + url);
			WeiboShareService.launchWeiboShare(context, r, saveName, url,
					weiboApi.getAppConfig());
		}
	}

	final void shareToWeixin(String title, String defaultContent, String saveName,
			int type, boolean isTime, String redirect, String weiboTitle,
			int defaultHomePage, byte[] screenShot, String appKey) {
		// The checks run in order: installed, API supported, then timeline support when isTime;
		// the first that fails shows its toast and stops the share.
		if (!wxInstalled) {
			Toast.makeText(
					context,
					ShareResources.getString(context,
							"sharesdk_wx_notinstall"),
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (!wxApiSupported) {
			Toast.makeText(
					context,
					ShareResources.getString(context,
							"sharesdk_wx_notapisupport"),
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (isTime && !wxTimelineSupported) {
			Toast.makeText(
					context,
					ShareResources.getString(context,
							"sharesdk_wx_nottimelinesupport"),
					Toast.LENGTH_SHORT).show();
			return;
		}

		PackageInfo packageInfo;
		try {
			// An empty title is replaced by the app's label; if reading the label fails, the error
			// is logged and the title stays as it was.
			if (TextUtils.isEmpty(title)) {
				packageInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				title = packageInfo.applicationInfo.loadLabel(
						context.getPackageManager()).toString();
			}
		} catch (Exception e) {
			ShareLogger.log(logTag, "e", e);
		}

		// The redirect is passed twice, once raw and once wrapped by buildAppUrl as the last
		// argument.
		WxShareService.sendWxShare(context, wxApi, title, defaultContent,
				saveName, defaultUrl, type, isTime, redirect, weiboTitle,
				defaultHomePage, screenShot, appKey,buildAppUrl(redirect));
	}

	final String buildSendUrl(String deviceId,String shareto,String content) {
		// request send to server
		String sUrl = "deviceid=" + deviceId + "&appid=" + "0"
				+ "&package_name=" + context.getPackageName()
				+ "&type=android" + "&uid=" + "0" + "&shareto=" + shareto
				+ "&content=" + UrlUtil.urlEncode(content);
		return PushPaths.shareUrl + "/v1/share/send?" + sUrl;
	}

	@Override
	public void openPage(Activity activity, String title) {
		// show dialog for saving progress
		handler.sendEmptyMessage(ShareHandler.MESSAGE_CAPTURE_START);

		new ShareTask(this, activity, title).start();

	}

	@Override
	public void startIntent(Intent intent, SdkListener receiver) {
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null
					&& uri.toString().startsWith(appScheme + "://" + appHost)) {
				String result = uri.getQueryParameter("extra");
				// The code stays -2 when the code parameter is missing or is not a number.
				int code = -2;
				try {
					String codestr = uri.getQueryParameter("code");
					code = Integer.parseInt(codestr);
				} catch (Exception ex) {

				}
				// With a null receiver, such a link falls through to WeChat, as do all other
				// intents, including a null one, whenever wxApi exists.
				if (receiver != null) {
					if (TextUtils.isEmpty(result)) {
						receiver.onResult(code, "");
					} else {
						receiver.onMessage(result);
					}
					return;
				}
			}
		}

		if (wxApi != null) {
			wxApi.handleIntent(intent, new WxResponseListener(receiver));
		}
	}

	@Override
	public void sendMessage(String title, String strExtra) {

		// The handler answers MESSAGE_WB_PRE by opening the grid on the main thread, with title as
		// content, strExtra as image path and type 1.
		Message msg = Message.obtain(null, ShareHandler.MESSAGE_WB_PRE);
		ShareMessage sm = new ShareMessage();
		sm.title = title;
		sm.content = strExtra;
		msg.obj = sm;
		handler.sendMessage(msg);

	}

}
