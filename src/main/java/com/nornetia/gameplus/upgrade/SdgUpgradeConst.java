/*
 * Constants shared by the upgrade flow: the query endpoint, the metadata keys, the module version,
 * the Handler message codes and two feature switches.
 */
package com.nornetia.gameplus.upgrade;

/**
 * 常量定义
 */
public class SdgUpgradeConst {
	// 检查更新网络服务
	public static final String UPDATE_SERVICE_URL = "http://update-service.example/update/query";

	// application元数据定义的游戏ID KEY
	public static final String APP_KEY = "SD_UPDATE_GAMEID";

	// application元数据定义的游戏渠道 KEY
	public static final String APP_CHANNEL = "APPLICATION_CHANNEL";

	public static final String UP_MODULE_VERSION = "1.0.5";

	/**
	 * Codes 1001 to 1007 are passed as Message.what by sendMessageToHandler, so each must stay
	 * distinct for a receiver to tell the events apart.
	 */
	public static final int DOWNLOAD_START = 1001;// 开始下载

	public static final int DOWNLOAD_CHANGE = 1002;// 下载发生变化

	public static final int DOWNLOAD_FINISH = 1003;// 下载结束

	public static final int DOWNLOAD_CANCEL = 1004;// 下载取消

	public static final int MD5CHECK_START = 1005;// 效验开始

	public static final int MD5CHECK_FINISH = 1006;// 效验结束

	public static final int UPGRADE_ERROR = 1007;// 升级错误

	public static final int DISABLE_MTNETWORK_ERR_OSVERSION = 0x0b;

	public static final boolean ignoreMD5Check = true;// 是否忽略MD5检查

	public static final boolean ignoreShowNetworkSetting = true;// 是否忽略显示网络设置
}
