/*
 * Sends the registration packet, built from clientId and the server info's token and time
 * position, then blocks reading the server's reply. A 20-second 1023 alarm is armed first, and the
 * handler turns it into failure 1022 only while the state is still 1020. Any write error or
 * missing connection posts 1022 directly, which leads to a reconnect.
 */
package unnamed;

import com.belvatro.android.gt.sdk.push.GTPushService;

import java.io.OutputStream;

/**
 * 注册
 */
public class RegisterTask implements Runnable {

    final GTPushService service;

    public RegisterTask(GTPushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.isConnected() && GTPushService.getPushConnection(service) != null) {
            try {
                service.setAlarm(1023, 20000);
                OutputStream socketWriter = GTPushService.getSocket(service).getOutputStream();
                byte[] packet = MessageProtocol.encodeRegisterMessage(GTPushService.clientId, GTPushService.getPushConnection(service).getToken(), GTPushService.getPushConnection(service).getTimePos());
                socketWriter.write(packet, 0, packet.length);
                socketWriter.flush();
                // 注册包含密钥，只记录长度
                service.logMessage("注册信息 " + packet.length);

                service.readMessage(1022);
            } catch (Exception e) {
                // 写入消息失败
                service.logMessage("注册失败 " + e.toString());
                service.postMessage(1022);
            }
        } else {
            service.logMessage("注册失败 mSocket == null");
            service.postMessage(1022);
        }
    }
}
