/*
 * Declares the native entry points implemented on the C++ side of the game. Java calls them to
 * post events, look up resources and media, and report SDK results. The private constructor
 * throws, so the class works only as a holder of static methods. The callbacks in this package
 * queue their calls onto the GL thread first.
 */
package com.garlenia.lib;

import android.graphics.Bitmap;

public class UtilitiesJNI {
	private UtilitiesJNI() {
		throw new AssertionError();
	}

	public static native String fullPathForFilename(String fileName);
	public static native void postNotification(String eventName);
	  /**
	   * Overload that sends a string parameter along with the event name.
	   */
	  public static native void postNotification(String eventName, String parameter);
	public static native Bitmap getImageData(String pszFileName, String pszError);
	public static native String getPayload();

	public static native void registerRemotePush(String pushID);
	public static native void playButtonEffect();
	public static native void pauseBackgroundMusic();
	public static native Bitmap getLoadingBgData();
	public static native String getVideoPath(String fileName);
	public static native String videoTouchNotificationName();
    public static native String videoSkipNotificationName();
    public static native String videoFinishNotificationName();
    public static native String getResourcePath(String storagePath);
    public static native void removeUnusedResource();
    
    public static native void finishShareLog();
    public static native void setShengdaProducts(String productsInfo);
    public static native void shengdaRelogin();
    /**
     * Called from the SDK logout listener in SDOHelper right after the relogin callback.
     */
    public static native void restartSession();
    public static native void checkShengdaOrder();
    /**
     * MyPayCallback passes the SDK message with the code "-2".
     */
    public static native void shengdaPayFail(String msg, String code);
    /**
     * Receives the userid and ticket from a successful login.
     */
    public static native void checkShengdaUserid(String userid, String ticket);
    public static native void refreshPlayerInfo();
}
