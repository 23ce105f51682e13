package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nornetia.gameplus.GamePlus;

/**
 * Static entry points for Unity. Each one stores its arguments in static fields and posts a
 * message, so the SDK call runs on the main thread.
 */
public class Unity3d {
    /**游戏ID */
    static String gameId;
    /** 当前用户所操作的Activity */
    static Activity act;
    /** 订单号 */
    static String orderid;
    /** 分区ID */
    static String areaId;
    /** 商品ID */
    static String productId;
    /** 扩展信息*/
    static String extend;

    /** 是否全屏 */
    static boolean isFullscreen = false;
    /** 是否竖屏 */
    static boolean isPortrait = false;

    /**
     * These codes only need to be distinct within this handler.
     */
    private static final int INIT_MSG = 1110;
    private static final int LOGIN_MSG = 1111;
    private static final int LOGOUT_MSG = 1112;
    private static final int PAY_MSG = 1113;
    private static final int LOGIN_EXTEND_MSG = 1114;

    /**
     * Fields are read when the message is handled, not when it is sent; a pay hands its order in
     * the message, so a second pay made in between keeps its own.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
            case INIT_MSG:
                GamePlus.my_initGame(act, gameId);
                break;
            case LOGOUT_MSG:
                GamePlus.my_logout(act, null);
                break;
            // The callback is null; the login result reaches Unity through
            // Unity3dWrapper.loginObj, which LoadingActivity uses on success.
            case LOGIN_MSG:
		        GamePlus.my_loginView(act, null);
                break;
            case LOGIN_EXTEND_MSG:
                GamePlus.my_loginView(act, null, isFullscreen, isPortrait);
                break;
            case PAY_MSG:
                String[] order = (String[]) msg.obj;
                GamePlus.my_payInGame(act, order[0], order[1], order[2], order[3], null);
                break;
            }
        };
    };


    /**
     * 初始化功能
     * @param activity 当前用户进行操作的Activity
     */
    public static void init(Activity activity, String gameId) {
        act = activity;
        Unity3d.gameId = gameId;
        sendMessage(INIT_MSG);
    }

    /**
     * 登陆功能
     * @param activity 当前用户进行操作的Activity
     * @param loginObj 调用回调消息的对象（e.g: GameObject)
     */
    public static void login(Activity activity, String loginObj) {
        // The object name is stored before posting, so it is in place before any result comes
        // back.
        Unity3dWrapper.loginObj = loginObj;
        act = activity;
        sendMessage(LOGIN_MSG);
    }

    /**
     * 登陆功能(扩展)
     */
    public static void login(Activity activity, String loginObj, String _isFullscreen, String _isPortrait) {
        Unity3dWrapper.loginObj = loginObj;
        act = activity;
        // Only "1" turns a flag on; any other value turns it off.
        isFullscreen = "1".equals(_isFullscreen);
        isPortrait = "1".equals(_isPortrait);
        sendMessage(LOGIN_EXTEND_MSG);
    }

    /**
     * 注销功能
     * @param activity 当前用户进行操作的Activity
     * @param logoutObj 调用回调消息的对象（e.g: GameObject)
     */
    public static void logout(Activity activity, String logoutObj, String appid, String powerid) {
        Unity3dWrapper.logoutObj = logoutObj;
        act = activity;
        sendMessage(LOGOUT_MSG);
    }

    /**
     * 支付功能
     * @param orderid 订单ID
     * @param areaId 分区ID
     * @param productId 商品ID
     * @param payObj 调用回调消息的对象（e.g: GameObject)
     */
    public static void pay(Activity activity, String orderid, String areaId, String productId, String extend, String payObj) {
        Unity3dWrapper.payObj = payObj;
        act = activity;
        Unity3d.orderid = orderid;
        Unity3d.areaId = areaId;
        Unity3d.productId = productId;
        Unity3d.extend = extend;
        mHandler.sendMessage(mHandler.obtainMessage(PAY_MSG, new String[] { orderid, areaId, productId, extend }));
    }

    private static void sendMessage(int what) {
        mHandler.sendMessage(mHandler.obtainMessage(what));
    }
}
