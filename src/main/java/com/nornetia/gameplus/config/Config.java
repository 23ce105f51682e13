/*
 * Holds process-wide settings as static fields: the server hosts, the app id, random key and
 * token, the keys for stored login data, and a local folder tree. The hosts, app id, random key
 * and token are not final, so other code may assign them; the last three start empty. The folder
 * File objects are built once when the class loads, each as a child of the one above it under
 * external storage. Building them creates no folders on disk. displayMessage and getHomeUri read
 * these values to broadcast a push message and to form the home page address.
 */
package com.nornetia.gameplus.config;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.nornetia.gameplus.model.MessageModel;

import java.io.File;

/**
 * 拼命玩配置数据
 */
public class Config {

	// sdk id
	public static final String SDK_ID = "8";

	// 域名
	public static String DOMAIN = "http://gateway.gameservice.example";

	// web域名
	public static String WEB_DOMAIN = "http://gateway.gameservice.example";

	// push域名
	public static String PUSH_DOMAIN = "http://notify.gameservice.example:8000";

	// App和SDK ID
	public static String APP_ID = "";

	// RandomKey
	public static String RANDOM_KEY = "";

	// Token
	public static String TOKEN = "";

	// 游戏Id
	public static final String GAME_PLUS_ID = "GamePlus";

	// *************************************************
	// 本地文件保存目录路径, 目录结构如下
	// --"/mnt/sdcard/GamePlus"
	// ----"apkfiles"
	// ----"screenshot"
	// ----"pushfiles"
	// --------"id"
	// --------"content"
	// --------"img"
	// --------"rtf"
	// *************************************************

	// sd card目录
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();

	// 拼命玩本地目录
	public static final File FILE_LOCAL = new File(FILE_SDCARD, GAME_PLUS_ID);
	// apk文件下载目录
	public static final File FILE_APK_FILES = new File(FILE_LOCAL, "apkfiles");
	// 拼命玩截屏目录
	public static final File FILE_SHOT_FILES = new File(FILE_LOCAL,
			"screenshot");
	// push数据 本地目录
	public static final File FILE_PUSH = new File(FILE_LOCAL, "pushfiles");
	/**
	 * The four push folders sit side by side under FILE_PUSH; for example, FILE_PUSH_IMG resolves
	 * to GamePlus/pushfiles/img under external storage.
	 */
	public static final File FILE_PUSH_ID = new File(FILE_PUSH, "id");// push下载的id信息
	public static final File FILE_PUSH_CONTENT = new File(FILE_PUSH, "content");// push下载的文字信息
	public static final File FILE_PUSH_IMG = new File(FILE_PUSH, "img");// push下载的图片信息
	public static final File FILE_PUSH_RTF = new File(FILE_PUSH, "rtf");// push下载的rtf信息

	// 登录相关数据的key
	public static final String KEY_LOGIN_USERID = "gl_userid";// userid
	public static final String KEY_LOGIN_TICKET = "gl_ticket";// ticket
	public static final String KEY_LOGIN_AUTOKEY = "gl_autokey";// autokey
	public static final String KEY_LOGIN_PHONE = "gl_phone";// 用户的手机号

	// 每次启动拼命玩时 是否显示过启动页的数据key
	public static final String KEY_ACTIVATOR_FLAG = "KEY_ACTIVATOR_FLAG";

	// rtf文本分隔符, 用于push内容加载
	public static final String RTF_MESSAGE_SEPARATOR = "\t\n";

	// push关联意图
	public static final String EXTRA_MESSAGE = "message";
	public static final String DISPLAY_MESSAGE_ACTION = "com.nornetia.gameplus.push.DISPLAY_MESSAGE";

	/**
	 * Sends the model under the EXTRA_MESSAGE key to any receiver registered for
	 * DISPLAY_MESSAGE_ACTION. This putExtra call compiles only because MessageModel is Parcelable
	 * or Serializable.
	 */
	public static void displayMessage(Context context, MessageModel messageModel) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, messageModel);
		context.sendBroadcast(intent);
	}

	/**
	 * 得到首页地址
	 */
	public static String getHomeUri() {
		// Reads WEB_DOMAIN at call time, so a domain assigned later shows up in later calls; the
		// result is WEB_DOMAIN followed by /index.php.
		return WEB_DOMAIN + "/index.php";
	}

	// 微度登录
	public static final String WOA_APP_ID = "YOUR_WOA_APP_ID";
}
