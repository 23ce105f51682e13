/*
 * Receives what WxApi.handleIntent reads from an incoming intent.
 */
package unnamed;

public interface WxEventListener {
    void onRequest(WxRequest req);

    void onResponse(WxResponse resp);
}
