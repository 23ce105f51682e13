/*
 * Calls the static init and login methods of an optional extension class by name through
 * ReflectorUtil. Each call runs only when checkPlugin returns true.
 */
package com.nornetia.gameplus.impl;

import com.nornetia.gameplus.util.ReflectorUtil;

public class PluginWrapper {
    public static final String EXTEND_CLAZZ_NAME = "com.nornetia.gameplus.extend.PayActivity";

    public static final String EXTEND_METHOD_LOGIN = "login";

    public static final String EXTEND_METHOD_INIT = "init";

    /**
     * 检查消费插件是否存在
     */
    public static boolean checkPlugin() {
        return false;
    }

    /**
     * Resolves the same class name through ReflectorUtil.getClass; checkPlugin does not use it.
     */
    public static Class getPluginClazz() {
        return ReflectorUtil.getClass(EXTEND_CLAZZ_NAME);
    }

    /**
     * 初始化插件
     */
    public static void initPlugin() {
        if (checkPlugin()) {
            ReflectorUtil.invoke(EXTEND_CLAZZ_NAME, EXTEND_METHOD_INIT);
        }
    }

    /**
     * 通知插件登录
     */
    public static void login() {
        if (checkPlugin()) {
            ReflectorUtil.invoke(EXTEND_CLAZZ_NAME, EXTEND_METHOD_LOGIN);
        }
    }
}
