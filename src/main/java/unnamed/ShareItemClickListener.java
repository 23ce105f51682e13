/*
 * Routes a tap on the share grid to the matching service and records it. Each case builds a
 * redirect from weiboRedirect, the share id placeholder and a fresh id from recordShare, using a
 * channel name per service. It then calls the controller's share method and queues an HTTP request
 * that reports the device id, the target and the content. The fields hold the dialog's share data
 * as it was when the grid was built.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareController controller;
	String title;
	String content;
	String imgurl;
	int type;
	int shareType;
	byte[] bytes;
	String representImgUrl;
	String weiboTitle;
	String desc;
	String weiboRedirect;
	String extraForWb;
	String apiKey;

	public ShareItemClickListener(ShareController controller,String title, String content, String imgurl,
			int type, String weiboRedirect, String representImgUrl,
			int shareType, byte[] bytes, String weiboTitle, String extraForWb,
			String apiKey, String desc) {
		this.controller = controller;
		this.title = title;
		this.content = content;
		this.imgurl = imgurl;
		this.type = type;
		this.shareType = shareType;
		this.bytes = bytes;
		this.weiboTitle = weiboTitle;
		this.desc = desc;
		this.weiboRedirect = weiboRedirect;
		this.representImgUrl = representImgUrl;
		this.extraForWb = extraForWb;
		this.apiKey = apiKey;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The item comes from the adapter by position, and its shareType picks the branch; unknown
		// types do nothing.
		ShareItem item = (ShareItem) parent.getItemAtPosition(position);
		ShareLogger.log(ShareController.logTag, "share item click : " + item.shareType);
		switch (item.shareType) {
		case ShareItem.SHARE_TYPE_WEICHAT_FRIEND: {
			// recordShare runs as an argument before shareToWeixin starts, so the static share
			// record and the report below still happen when a WeChat check stops the share.
			controller.shareToWeixin(title, content, imgurl, type, false,
					this.weiboRedirect + ShareController.shareIdPlaceholder
							+ controller.recordShare("WeiXin", this.apiKey,this.desc),
					representImgUrl, shareType, bytes, extraForWb);
			// The report runs on TaskExecutor, so the click does not wait on the network; a null
			// content is sent as the text "null".
			if (controller.context != null) {
				String deviceId = DeviceUtils.getUniqueId(controller.context);
				TaskExecutor
						.execute(new HttpRequestTask(controller.buildSendUrl(deviceId,"WX_FRIEND",""+content)));
			}
		}
			break;
		case ShareItem.SHARE_TYPE_WEICHAT_TIMELINE: {
			// This is the same as the friend case, but with isTime true, channel PengYouQuan and
			// target WX_TIMELINE.
			controller.shareToWeixin(title, content, imgurl, type, true,
					this.weiboRedirect + ShareController.shareIdPlaceholder
							+ controller.recordShare("PengYouQuan", this.apiKey,this.desc),
					representImgUrl, shareType, bytes, extraForWb);
			if (controller.context != null) {
				String deviceId = DeviceUtils.getUniqueId(controller.context);
				TaskExecutor
						.execute(new HttpRequestTask(controller.buildSendUrl(deviceId,"WX_TIMELINE",""+content)));
			}
		}
			break;
		case ShareItem.SHARE_TYPE_WEIBO: {
			// Weibo takes weiboTitle as a separate argument and reports its target as WB_FRIEND.
			controller.shareToWeibo(title, content, imgurl, type,
					this.weiboRedirect + ShareController.shareIdPlaceholder
							+ controller.recordShare("WeiBo", this.apiKey,this.desc),
					this.weiboTitle, representImgUrl,extraForWb);
			if (controller.context != null) {
				String deviceId = DeviceUtils.getUniqueId(controller.context);
				TaskExecutor
						.execute(new HttpRequestTask(controller.buildSendUrl(deviceId,"WB_FRIEND",""+content)));
			}
		}
			break;
		default:
			break;
		}
	}
}
