/* Stand-in for the Qihoo 360 SDK's callback interface (not served here): the SDK answers with JSON text. */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
