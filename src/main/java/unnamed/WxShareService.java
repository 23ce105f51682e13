/*
 * Builds and sends one WeChat share message. sendWxShare logs its inputs and catches any
 * exception, returning false in that case. buildWxMessage chooses a thumbnail bitmap, then a media
 * object by type and scene, and sends the request with a timestamp as its transaction id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WxShareService {

	public static boolean sendWxShare(Context context, WxApi api,
			String title, String content, String bitmapId, String defaultUrl,
			int type, boolean isTime, String redirect, String weiboTitle,
			int defaultHomePage, byte[] bytes, String appKey, String openUrl) {
		 boolean result = false;
		 try {
			 ShareLogger.log("WebchatShareService",
				 " webchat share title:" + title + " message:"
				 + content + " bmp:" + bitmapId + " type:" + type
				 + " istimeline:" + isTime+" extra:"+redirect
				 +" downloadurl:"+defaultUrl+" contentUrl:"+appKey+
				 " toOpenUrl:"+openUrl);
			 
			 result = buildWxMessage(context, api, title, content, bitmapId, defaultUrl, type, isTime, redirect,
					 weiboTitle, defaultHomePage, bytes, appKey, openUrl) ;
		 } catch (Exception e) {
			 ShareLogger.log("WebchatShareService","e", e);
		 }
		 return result;
	}

	private static boolean buildWxMessage(Context context, WxApi api,
			String title, String content, String bitmapId, String defaultUrl,
			int type, boolean isTime, String redirect, String weiboTitle,
			int defaultHomePage, byte[] bytes, String appKey, String openUrl) {
		byte[] strThumbData = null;
		WxMediaObject media = null;
		Bitmap target = null;
		// Only a timeline share of type 2 may use a resource id or raw bytes, and a positive
		// resource id wins over bytes; every other case loads the bitmap from bitmapId.
		if (isTime && type == 2) {
			if (defaultHomePage > 0) {
				target = BitmapFactory.decodeResource(
						context.getResources(), defaultHomePage);
			} else if (bytes != null) {
				target = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} else {
				target = BitmapUtil.loadBitmap(bitmapId);
			}
		} else {
			target = BitmapUtil.loadBitmap(bitmapId);
		}
		if(target != null) {
			// The thumbnail is the PNG encoding of the chosen bitmap; with no bitmap there is no
			// thumbnail.
			byte[] data = BitmapUtil.toPngBytes(target);
			strThumbData = data;
		}
		
		// Type 1 sends the bitmap itself, or plain text when no bitmap was loaded.
		if(type == 1) {
			if (target == null) {
				WXTextObject textObj = new WXTextObject();
				textObj.text = content;
				media = textObj;
			} else {
				WXImageObject imgObj = new WXImageObject(target);
				media = imgObj;
			}
		} else {
			// For other types, the timeline gets a webpage object for the share's default page,
			// with its title replaced by weiboTitle. A chat gets an app-extend object carrying redirect, or a fixed text when
			// redirect is empty.
			if (isTime) {
				WXWebpageObject wxWeb = new WXWebpageObject(defaultUrl);
				media = wxWeb;
				title = weiboTitle;
			} else {
				WXAppExtendObject nbmedia = new WXAppExtendObject();
				nbmedia.extInfo = TextUtils.isEmpty(redirect) ? "share by wx"
						: redirect;
				media = nbmedia;
			}
		}
		
		// Recycling comes after the PNG bytes and media object are built from the bitmap; moving
		// it earlier would hand them a recycled bitmap.
		BitmapUtil.recycleBitmap(target);

		WXMediaMessage message = new WXMediaMessage();
		message.description = content;
		message.title = title;
		message.mediaObject = media;
		if (strThumbData != null) {
			message.thumbData = strThumbData;
		}

		WxMessageRequest req = new WxMessageRequest();
		// The transaction id is the current time in milliseconds, written as a decimal string.
		req.transaction = "" + System.currentTimeMillis();
		req.message = message;
		// 1 = timeline, 0 = chat session
		req.scene = isTime ? 1 : 0;
		
		// The result is whatever the API reports for this send; sendWxShare passes it back.
		return api.sendRequest(req);
	}
}
