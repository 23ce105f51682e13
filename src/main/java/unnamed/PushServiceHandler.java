/*
 * Drives the push connection as a state machine on its Looper thread: each message code records
 * GTPushService.pushState and then either runs a worker task on TaskExecutor or posts the next
 * code. The normal path fetches server info (1000), runs the connect task (1010), the register
 * task (1020), the receive task (1030) and the report task (1040), then waits again, with
 * heartbeat tasks (1050, 1070) in between. Failure codes funnel into 991, which resets and arms a
 * reconnect alarm. Alarm codes posted for timeouts act only when the state has not moved on.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.android.gt.sdk.push.GTPushService;
import com.belvatro.android.gt.sdk.push.network.ConnectionChangeReceiver;

import java.util.Random;

public class PushServiceHandler extends Handler {

    final GTPushService service;

    public PushServiceHandler(GTPushService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {

        // The check runs before the switch, so after case 992 sets startPending every message only
        // resets the service for as long as the flag stays set.
        if (GTPushService.startPending) {
            service.reset();
            return;
        }

        switch (msg.what) {

            case 888:
                if (msg.obj != null) {
                    LogUtil.logInfo("SocketPushService", (String) msg.obj);
                }
                break;
            case 990:
                // Skipped when already connected or when 990 is already the recorded state, so
                // repeated 990 posts start only one fetch.
                if (!service.isConnected() && GTPushService.pushState != 990) {
                    GTPushService.pushState = msg.what;
                    service.fetchServerInfo();
                } else {
                    service.logMessage("已在连接状态，不重新连接");
                }
                break;
            case 991:
                // Acting only on entry to 991 means several failure codes arriving together
                // schedule a single reconnect alarm.
                if (GTPushService.pushState != 991) {
                    //设置重新连接
                    GTPushService.pushState = 991;
                    service.reset();

                    // Example: nextInt(60000) yields 0 to 59999, so the delay is 30000 to 89999
                    // ms; without a network it is fixed at 3600000 ms.
                    int interval = new Random(System.currentTimeMillis()).nextInt(60000) + 1000 * 30;
                    if (!ConnectionChangeReceiver.networkConnected) {
                        //网络断开时一小时后再重新连接
                        interval = 3600 * 1000;
                    }
                    service.setAlarm(990, interval);
                    service.logMessage("将在 " + interval + "毫秒后 重新连接");

                } else {
                    service.logMessage("已在重新连接等待状态，不重新设置 ");
                }
                break;
            case 992:
                GTPushService.pushState = msg.what;
                GTPushService.startPending = true;
                service.reset();
                break;
            case 1000:
                GTPushService.pushState = msg.what;
                service.fetchServerInfo();
                break;
            case 1001:
                GTPushService.pushState = msg.what;
                service.postMessage(1010);
                break;
            case 1002:
            case 1012:
            case 1022:
            case 1052:
            case 1060:
                GTPushService.pushState = msg.what;
                service.postMessage(991);
                break;
            case 1010:
                GTPushService.pushState = msg.what;
                TaskExecutor.execute(GTPushService.getConnectTask(service));
                break;
            case 1011:
                GTPushService.pushState = msg.what;
                service.postMessage(1020);
                break;
            case 1020:
                GTPushService.pushState = msg.what;
                TaskExecutor.execute(GTPushService.getRegisterTask(service));
                break;
            case 1021:
                GTPushService.pushState = msg.what;
                service.postMessage(1030);
                break;
            case 1023:
                // 1023 is RegisterTask's timeout alarm; it becomes failure 1022 only if no 1021 or
                // 1022 has been handled since registration started.
                if (GTPushService.pushState == 1020) {
                    service.postMessage(1022);
                }
                break;
            case 1030:
                // The session flag stops a second receive task from starting while one is waiting;
                // cases 1031, 1032, 1050 and 1051 clear it.
                if (!GTPushService.getSessionOpen()) {
                    GTPushService.pushState = msg.what;
                    GTPushService.setSessionOpen(true);
                    TaskExecutor.execute(GTPushService.getReceiveTask(service));
                }
                break;
            case 1031: {
                GTPushService.pushState = msg.what;
                GTPushService.setSessionOpen(false);
                if (msg.obj != null) {
                    GTPushService.showPushMessage(service.getBaseContext(), (PushMessage) msg.obj);
                }

                String deviceId = DeviceUtils.getUniqueId(service.getBaseContext());
                String pushId = GTPushService.clientId;
                String taskid = ((PushMessage) msg.obj).getTaskId();
                String actionId = ((PushMessage) msg.obj).getTitle();
                String messageId = ((PushMessage) msg.obj).getMessage();
                String url = ((PushMessage) msg.obj).getType();
                String imgurl = ((PushMessage) msg.obj).getExt();
                String desc = ((PushMessage) msg.obj).getPackageName();

                //report
                String receiveUrl = UrlBuilder.buildSendPushUrl(deviceId, pushId, taskid);
                // Both reports run on the executor, and their results only reach HttpRequestTask's
                // empty hooks, so they never affect the state machine.
                TaskExecutor.execute(new HttpRequestTask(receiveUrl));

                String sendUrl = UrlBuilder.buildReceiveUrl(pushId, actionId, messageId, url, taskid, desc, imgurl);
                TaskExecutor.execute(new HttpRequestTask(sendUrl));

                service.postMessage(1040);
                break;
            }
            case 1032:
                GTPushService.pushState = msg.what;
                GTPushService.setSessionOpen(false);
                service.postMessage(1050);
                break;
            case 1033:
                // 1033 is ReceiveMessageTask's timeout alarm; if nothing arrived and the state is
                // still 1030, it starts an active heartbeat instead of a reconnect.
                if (GTPushService.pushState == 1030) {
                    service.postMessage(1070);
                }
                break;
            case 1040:
                GTPushService.pushState = msg.what;
                TaskExecutor.execute(GTPushService.getReportTask(service));
                break;
            // After a report, success resumes waiting for the next message, while failure goes to
            // a heartbeat check.
            case 1041:
                GTPushService.pushState = 991;
                service.postMessage(1030);
                break;
            case 1042:
                GTPushService.pushState = 991;
                service.postMessage(1050);
                break;
            case 1050:
                // popupShown blocks a second heartbeat from 1050 or 1070 until 1051 clears it.
                if (!GTPushService.getPopupShown()) {
                    GTPushService.pushState = msg.what;
                    GTPushService.setPopupShown(true);
                    GTPushService.setSessionOpen(false);
                    TaskExecutor.execute(GTPushService.getHeartbeatTask(service));
                }
                break;
            case 1051:
                GTPushService.pushState = msg.what;
                GTPushService.setPopupShown(false);
                GTPushService.setSessionOpen(false);
                service.postMessage(1030);
                break;
            case 1053:
                // 1053 is HeartbeatTask's 20-second alarm; it counts as a heartbeat failure only
                // while the state is still 1050.
                if (GTPushService.pushState == 1050) {
                    service.postMessage(1052);
                }
                break;
            case 1070:
                // The state is checked again because other messages may be handled between posting
                // 1070 and handling it.
                if (GTPushService.pushState == 1030 && !GTPushService.getPopupShown()) {
                    GTPushService.pushState = msg.what;
                    GTPushService.setPopupShown(true);
                    GTPushService.setSessionOpen(false);
                    TaskExecutor.execute(GTPushService.getActiveHeartbeatTask(service));
                }
                break;
            case 1073:
                if (GTPushService.pushState == 1070) {
                    service.postMessage(1052);
                }
                break;
            default:
                break;
        }
    }
}
