/*
 * One grid entry: icon and label resource ids, plus the service that a click shares to.
 */
package unnamed;

class ShareItem {
	static final int SHARE_TYPE_WEICHAT_FRIEND = 1;
	static final int SHARE_TYPE_WEICHAT_TIMELINE = 2;
	static final int SHARE_TYPE_WEIBO = 3;

	int iconRes;
	int labelRes;
	int shareType;

	ShareItem(int icon, int label, int shareType) {
		iconRes = icon;
		labelRes = label;
		this.shareType = shareType;
	}
}
