package com.nornetia.gameplus.config;

/**
 * Switches of this build of the platform SDK.
 */
public class Assembly {
	/** Debug output of LogDebugger. */
	public static boolean showDebugLog = false;
	/** Results also go to Unity (UnityPlayer.UnitySendMessage). */
	public static boolean supportUnity3D = true;
	/** GamePlusExceptionHandler reports crashes to the server. */
	public static boolean sendReportWhenCrash = true;
	/** The login screen closes once the login has succeeded. */
	public static boolean closeLoadingWindowAfterLogin = true;
	/** The login screen hides the status bar. */
	public static boolean appFullScreen = false;
	/** Login UI as a full screen (LoadingActivity) instead of a dialog; set by my_loginView. */
	public static boolean isFullscreen = false;
	/** Portrait layouts of the login UI; set by my_loginView. */
	public static boolean isPortrait = false;
}
