/* Stand-in for the Duoku SDK's listener interfaces (com.duoku.platform; the SDK can't be had here). */
package com.duoku.platform;

public class DkProCallbackListener {
    /** 1021: logged in; 1106: the user cancelled. */
    public interface OnLoginProcessListener {
        void onLoginProcess(int code);
    }

    /** The user left the charge centre; flag tells whether the order should be checked. */
    public interface OnExitChargeCenterListener {
        void doOrderCheck(boolean flag, String orderId);
    }

    public interface OnUserLogoutLister {
        void onUserLogout();
    }
}
