/*
 * Sends an empty heartbeat packet on the push socket and then blocks reading the reply on this
 * worker thread. A 20-second alarm with code 1053 is armed first, and the handler turns it into
 * failure 1052 only while the state is still 1050, so it has no effect once the state has moved
 * on. Any failure here posts 1052, which leads to a reconnect.
 */
package unnamed;

import com.belvatro.android.gt.sdk.push.GTPushService;

import java.io.OutputStream;

/**
 * 发送心跳包并等待回应
 */
public class HeartbeatTask implements Runnable {

    final GTPushService service;

    public HeartbeatTask(GTPushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.isConnected() && GTPushService.getPushConnection(service) != null) {
            try {
                service.logMessage("开始发送心跳包 ");
                service.setAlarm(1053, 20000);
                OutputStream socketWriter = GTPushService.getSocket(service).getOutputStream();
                byte[] packet = MessageProtocol.buildEmptyPacket();
                socketWriter.write(packet, 0, packet.length);
                socketWriter.flush();

                // The code passed here is the same 1052 that the failure branches post directly.
                service.readMessage(1052);
            } catch (Exception e) {
                // 写入消息失败
                service.logMessage("检测心跳包失败 " + e.toString());
                service.postMessage(1052);
            }
        } else {
            service.logMessage("检测心跳包失败 mSocket == null");
            service.postMessage(1052);
        }
    }
}
