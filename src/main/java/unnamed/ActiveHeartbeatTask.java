/*
 * Sends one empty heartbeat packet on the push socket when the handler starts an active check
 * (code 1070), without reading any reply here. Write errors and a missing connection post 1052,
 * which the handler turns into a reconnect.
 */
package unnamed;

import com.belvatro.android.gt.sdk.push.GTPushService;

import java.io.OutputStream;

public class ActiveHeartbeatTask implements Runnable {

    final GTPushService service;

    public ActiveHeartbeatTask(GTPushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.isConnected() && GTPushService.getPushConnection(service) != null) {
            try {
                service.logMessage("主动 开始发送心跳包 ");
                // The alarm is armed before writing, so a stalled write still ends in code 1073;
                // the handler only acts on that code while the state is still 1070.
                service.setAlarm(1073, 20000);
                OutputStream socketWriter = GTPushService.getSocket(service).getOutputStream();
                byte[] packet = MessageProtocol.buildEmptyPacket();
                socketWriter.write(packet, 0, packet.length);
                socketWriter.flush();
            } catch (Exception e) {
                // 写入消息失败
                service.logMessage("主动 检测心跳包失败 " + e.toString());
                service.postMessage(1052);
            }
        } else {
            service.logMessage("主动 检测心跳包失败 mSocket == null");
            service.postMessage(1052);
        }
    }
}
