package com.nornetia.gameplus.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The upgrade gate's client: asks the update service whether this version (meta-data
 * SD_UPDATE_GAMEID and APPLICATION_CHANNEL, the app's version name) has an update, and downloads
 * it to the SD card and hands it to the installer.
 */
public class UpgradeUtility {
	public static final int UP_TO_DATE = 0;
	public static final int OPTIONAL_UPDATE = 1;
	public static final int FORCED_UPDATE = 2;
	/** The SD card can't hold the download. */
	public static final int ERR_NO_SDCARD = 3;
	/** The update service could not be reached. */
	public static final int ERR_NETWORK = 4;
	/** The update service refused the query (its retCode). */
	public static final int ERR_REFUSED = 5;
	/** The update service's answer could not be read. */
	public static final int ERR_ANSWER = 6;
	/** The game id meta-data is missing. */
	public static final int ERR_CONFIG = 7;
	private static final String DOWNLOAD_DIR = "SdgUpgrade/";

	private final UpgradeData upgradeData = new UpgradeData();

	/**
	 * 2 on WiFi, 1 on mobile data, 0 without a connection; opens the network settings when asked
	 * to and allowed (SdgUpgradeConst.ignoreShowNetworkSetting).
	 */
	public int checkNetworkStatus(Context context, boolean showSetting) {
		int status = commonUtility.isNetworkAvailable(context);
		if (status == 0 && showSetting && !SdgUpgradeConst.ignoreShowNetworkSetting) {
			context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		return status == 1 ? 2 : status == 2 ? 1 : 0;
	}

	public boolean isForceUpdate() {
		return upgradeData.getForceUpdate() != null && upgradeData.getForceUpdate() == 1;
	}

	/**
	 * Queries the update service (off the main thread, waiting for it): 0 up to date, 1 optional,
	 * 2 forced, 3 and above the errors above.
	 */
	public int InitUpgrade(Activity activity) {
		final String query;
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData == null || info.metaData.get(SdgUpgradeConst.APP_KEY) == null) {
				return ERR_CONFIG;
			}
			String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			query = SdgUpgradeConst.UPDATE_SERVICE_URL + "?gameid=" + info.metaData.get(SdgUpgradeConst.APP_KEY)
					+ "&channel=" + URLEncoder.encode("" + info.metaData.get(SdgUpgradeConst.APP_CHANNEL), "UTF-8")
					+ "&version=" + URLEncoder.encode(version, "UTF-8") + "&module=" + SdgUpgradeConst.UP_MODULE_VERSION;
		} catch (Exception e) {
			return ERR_CONFIG;
		}
		final String[] answer = new String[1];
		Thread request = new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(query).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (conn.getResponseCode() == 200) {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						InputStream in = conn.getInputStream();
						byte[] buf = new byte[4096];
						int n;
						while ((n = in.read(buf)) != -1) {
							body.write(buf, 0, n);
						}
						in.close();
						answer[0] = body.toString("UTF-8");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		request.start();
		try {
			request.join(15000);
		} catch (InterruptedException e) {
			return ERR_NETWORK;
		}
		if (answer[0] == null) {
			return ERR_NETWORK;
		}
		try {
			JSONObject json = new JSONObject(answer[0]);
			upgradeData.setRetCode(json.getInt("retCode"));
			upgradeData.setRetDesc(json.optString("retDesc"));
			if (upgradeData.getRetCode() != 0) {
				return ERR_REFUSED;
			}
			upgradeData.setNeedUpdate(json.getInt("needUpdate"));
			upgradeData.setForceUpdate(json.optInt("forceUpdate"));
			upgradeData.setLastVersion(json.optString("lastVersion"));
			upgradeData.setDownloadUrl(json.optString("downloadUrl"));
			upgradeData.setFileSize(json.optInt("fileSize"));
			upgradeData.setMd5String(json.optString("md5String"));
		} catch (Exception e) {
			return ERR_ANSWER;
		}
		if (upgradeData.getNeedUpdate() == 0) {
			return UP_TO_DATE;
		}
		if (!commonUtility.isSDCardAvailable()) {
			return ERR_NO_SDCARD;
		}
		return isForceUpdate() ? FORCED_UPDATE : OPTIONAL_UPDATE;
	}

	/**
	 * Downloads the update on a worker thread; the callback hears the progress on the main looper,
	 * and the file goes to the installer when it is complete.
	 */
	public void startDownload(final Context context, final UpgradeCallback callback) {
		upgradeData.setQuitFlag(0);
		upgradeData.setDownloadSize(0);
		upgradeData.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SdgUpgradeConst.DOWNLOAD_START:
					callback.onDownloadStart();
					break;
				case SdgUpgradeConst.DOWNLOAD_CHANGE:
					callback.onDownloadChange(msg.arg1, msg.arg2);
					break;
				case SdgUpgradeConst.DOWNLOAD_FINISH:
					callback.onDownloadFinish(msg.arg1 == 1, (String) msg.obj);
					break;
				case SdgUpgradeConst.DOWNLOAD_CANCEL:
					callback.onDownloadCancel();
					break;
				case SdgUpgradeConst.UPGRADE_ERROR:
					callback.onError((String) msg.obj);
					break;
				}
			}
		});
		new Thread(new Runnable() {
			public void run() {
				Handler handler = upgradeData.getHandler();
				commonUtility.sendMessageToHandler(handler, SdgUpgradeConst.DOWNLOAD_START, 0, upgradeData.getFileSize(), "");
				String url = upgradeData.getDownloadUrl();
				String fileName = url.substring(url.lastIndexOf('/') + 1);
				FileUtils files = new FileUtils(upgradeData);
				File file;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() != 200) {
						commonUtility.sendMessageToHandler(handler, SdgUpgradeConst.UPGRADE_ERROR, 0, 0,
								"下载地址无效: " + conn.getResponseCode());
						return;
					}
					InputStream in = conn.getInputStream();
					file = files.write2SDFromInput(DOWNLOAD_DIR, fileName, in);
					in.close();
				} catch (Exception e) {
					commonUtility.sendMessageToHandler(handler, SdgUpgradeConst.UPGRADE_ERROR, 0, 0, "网络连接错误");
					return;
				}
				if (upgradeData.getQuitFlag() == 1) {
					files.deleteFile(DOWNLOAD_DIR + fileName);
					commonUtility.sendMessageToHandler(handler, SdgUpgradeConst.DOWNLOAD_CANCEL, 0, 0, "");
				} else if (file == null || file.length() != upgradeData.getFileSize()) {
					commonUtility.sendMessageToHandler(handler, SdgUpgradeConst.UPGRADE_ERROR, 0, 0, "下载更新文件出错");
				} else {
					boolean installing = commonUtility.install(context, file.getAbsolutePath());
					commonUtility.sendMessageToHandler(handler, SdgUpgradeConst.DOWNLOAD_FINISH, installing ? 1 : 0, 0,
							installing ? "下载完成，正在安装" : "无法安装更新文件");
				}
			}
		}).start();
	}

	/** Stops a running download; the callback hears the cancel. */
	public void cancelDownload() {
		upgradeData.setQuitFlag(1);
	}
}
