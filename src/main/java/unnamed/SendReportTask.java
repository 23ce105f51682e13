/*
 * Writes the receipt report for the last received message to the push socket. It posts 1041 on
 * success, or 1042 on an error or a missing connection; the handler resumes waiting after 1041 and
 * starts a heartbeat after 1042. No reply is read and no alarm is armed.
 */
package unnamed;

import com.belvatro.android.gt.sdk.push.GTPushService;

import java.io.OutputStream;

/**
 * 发送接收报告
 */
public class SendReportTask implements Runnable {

    final GTPushService service;

    public SendReportTask(GTPushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.isConnected() && GTPushService.getPushConnection(service) != null) {
            try {

                service.logMessage("正在发送接收报告...");
                OutputStream socketWriter = GTPushService.getSocket(service).getOutputStream();

                byte[] packet = MessageProtocol.encodeMessage(GTPushService.getLastMessage(service));
                // A null packet from encodeMessage writes nothing but is still followed by the
                // success code 1041.
                if (packet != null) {
                    socketWriter.write(packet, 0, packet.length);
                    socketWriter.flush();
                }
                service.logMessage("发送接收报告 成功 ");
                service.postMessage(1041);
            } catch (Exception e) {
                // 写入消息失败
                service.logMessage("发送接收报告 " + e.toString());
                service.postMessage(1042);
            }
        } else {
            service.logMessage("发送接收报告 mSocket == null");
            service.postMessage(1042);
        }
    }
}
