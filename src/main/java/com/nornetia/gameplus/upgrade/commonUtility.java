/*
 * Static helpers for the upgrade flow: the SDK level, hex formatting, file and string digests,
 * network and storage checks, launching the package installer, and posting Handler messages.
 * fileMD5 streams the file through a DigestInputStream and passes the finished digest to
 * byteArrayToHex. stringMD5 digests the string's default-charset bytes the same way. Both return
 * null when the algorithm lookup throws NoSuchAlgorithmException.
 */
package com.nornetia.gameplus.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

public class commonUtility {
	public static int getAndroidVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	// 转换为小写十六进制字符串，每个字节两位
	public static String byteArrayToHex(byte[] byteArray) {

		String result = "";

		for (int i = 0; i < byteArray.length; i++) {

			// Masking with 0xff maps a negative byte into 0 to 255, so (byte)-1 gives "ff" and not
			// "ffffffff".
			String hex = Integer.toHexString(byteArray[i] & 0xff);

			// A single hex digit gets a leading zero, so the value 10 gives "a" and is written as
			// "0a".
			if (hex.length() == 1) {
				result = result + "0" + hex;
			} else {
				result = result + hex;
			}

			if (i < byteArray.length - 1) {
				result = result + "";
			}

		}

		return result;

	}
	public static String fileMD5(String path) throws IOException {
		String ret = null;
		java.security.MessageDigest md5 = null;
		java.io.InputStream is = null;
		java.security.DigestInputStream dis = null;
		try {
			md5 = java.security.MessageDigest.getInstance("");

			is = new java.io.FileInputStream(path);
			dis = new java.security.DigestInputStream(is, md5);
			byte[] buffer = new byte[256 * 1024];

			// 读完整个文件，摘要随读取更新
			while (dis.read(buffer) > 0)
				;

			ret = byteArrayToHex(dis.getMessageDigest().digest());

		} catch (java.security.NoSuchAlgorithmException ex) {
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
			}
			try {
				is.close();
			} catch (Exception e) {
			}
		}

		return ret;
	}
	
	public static int isNetworkAvailable(Context context) {
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo nInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// When there is no Wi-Fi info at all, the result is 0 even if mobile data is up.
		if (networkInfo == null)
			return 0;
		// The result is 1 when Wi-Fi is connected and 2 when only mobile is connected; Wi-Fi wins
		// when both are up, and 0 covers every other case.
		if (networkInfo.isAvailable() || (nInfo != null && nInfo.isAvailable())) {
			if (networkInfo.isConnected()) {
				// Wifi网络是否已连接（能够使用）
				return 1;
			} else if (nInfo != null && nInfo.isConnected()) { // 移动网络数据连接是否已经连接（能够使用）
				return 2;
			}
		}
		return 0;
	}

	public static boolean isSDCardAvailable() {
		String sd_satus = Environment.getExternalStorageState();
		return sd_satus.equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean install(Context context, String filePath) {
		Intent mIntent = new Intent(Intent.ACTION_VIEW);
		boolean ret = false;
		File file = new File(filePath);
		// The installer starts only for an existing, non-empty regular file; otherwise false is
		// returned.
		if ((file != null) && (file.length() > 0) && file.exists()
				&& file.isFile()) {
			mIntent.setDataAndType(Uri.parse("file://" + filePath),
					"application/vnd.android.package-archive");
			// NEW_TASK lets a context that is not an Activity start the installer.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
			ret = true;
		}
		return ret;
	}

	public static void sendMessageToHandler(Handler handler, int what,
			int arg1, int arg2, String obj) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		// handler must not be null; obj carries any text, such as the error message sent with
		// UPGRADE_ERROR.
		handler.sendMessage(msg);
	}

	public static String stringMD5(String value) {
		java.security.MessageDigest md5 = null;
		String ret = null;
		try {
			md5 = java.security.MessageDigest.getInstance("");
			md5.update(value.getBytes());
			ret = byteArrayToHex(md5.digest());
		} catch (java.security.NoSuchAlgorithmException ignored) {
		}
		return ret;
	}
	
}
