/*
 * Waits on the socket for the next push message on a worker thread, first arming an alarm with
 * code 1033 for GTPushService.requestTimeout, so the handler can switch to an active heartbeat if
 * nothing arrives. Errors and a missing connection post 1032, which the handler turns into a
 * heartbeat.
 */
package unnamed;

import com.belvatro.android.gt.sdk.push.GTPushService;

/**
 * 等消息的。。。。
 */
public class ReceiveMessageTask implements Runnable {

    final GTPushService service;

    public ReceiveMessageTask(GTPushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.isConnected() && GTPushService.getPushConnection(service) != null) {
            try {
                service.logMessage("获取消息 等待。。。。。");
                service.setAlarm(1033, GTPushService.requestTimeout);
                service.readMessage(1032);
            } catch (Exception e) {
                service.logMessage("获取消息 Exception " + e.toString());
                service.postMessage(1032);
            }
        } else {
            service.logMessage("获取消息 失败mSocket == null");
            service.postMessage(1032);
        }
    }
}
