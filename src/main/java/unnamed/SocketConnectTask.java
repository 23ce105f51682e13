/*
 * Opens a fresh TCP socket to the push server described by the stored PushServerInfo, using its
 * uid as host and its alias as port. closeSocket is called first, before any checks, so a failed
 * attempt also leaves no earlier socket in use. Success posts 1011, which moves the handler on to
 * registration; missing info or a connection error posts 1012, which leads to a reconnect.
 */
package unnamed;

import com.belvatro.android.gt.sdk.push.GTPushService;

import java.net.Socket;

/**
 * 连接
 */
public class SocketConnectTask implements Runnable {

    final GTPushService service;

    public SocketConnectTask(GTPushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        int port = 0;
        //socketclose
        service.closeSocket();
        if (GTPushService.getPushConnection(service) == null || GTPushService.getPushConnection(service).isUidNull()) {
            service.logMessage("创建Socket失败 mPushServerInfo == null");
            service.postMessage(1012);
        } else {
            try {
                service.logMessage("创建Socket" + GTPushService.getPushConnection(service).getUid() + ":"
                        + GTPushService.getPushConnection(service).getAlias());
                try {
                    // A non-numeric alias is swallowed here and leaves the port at 0.
                    port = Integer.parseInt(GTPushService.getPushConnection(service).getAlias());
                } catch (Exception e) {
                }
                GTPushService.setSocket(service, new Socket(GTPushService.getPushConnection(service).getUid(), port));
                GTPushService.getSocket(service).setKeepAlive(false);

                service.logMessage("创建Socket成功");
                service.postMessage(1011);
            } catch (Exception e) {
                service.logMessage("创建Socket失败 " + e.toString());
                service.postMessage(1012);
            }
        }
    }
}
