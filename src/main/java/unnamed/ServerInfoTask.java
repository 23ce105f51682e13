/*
 * Fetches the push server info over HTTP and stores the "data" JSON as the service's
 * PushServerInfo, which SocketConnectTask later reads for host (uid) and port (alias) and
 * RegisterTask for token and time position. Any messages listed in that info are shown and
 * reported one by one before 1001 is posted, which moves the handler on to connecting. Empty data
 * and any request failure post 1002, which leads to a reconnect.
 */
package unnamed;

import com.belvatro.android.gt.sdk.push.GTPushService;

import java.util.ArrayList;
import java.util.Map;

/**
 * 服务器信息
 */
public class ServerInfoTask extends HttpRequestTask {

    final GTPushService service;

    public ServerInfoTask(GTPushService service, String url, String method, ArrayList info) {
        super(url, method, info);
        this.service = service;
    }

    @Override
    protected void onSuccess(Map jsonObject) {
        String data = (String) jsonObject.get("data");
        if (data != null && data.length() > 0) {
            GTPushService.setPushConnection(service, (PushServerInfo) JsonHelper.parseObject(data, PushServerInfo.class));
            service.logMessage("获取PushServer信息成功" + GTPushService.getPushConnection(service).toString());
            String msgContent = GTPushService.getPushConnection(service).getMessages();
            // 补抛缺失消息
            if (msgContent != null && msgContent.length() > 2) {
                ArrayList msgList = (ArrayList) JsonHelper.parseList(msgContent, PushItem.class);
                if (msgList != null && msgList.size() > 0) {
                    for (int i = 0, l = msgList.size(); i < l; i++) {
                        PushItem msgObj = (PushItem) msgList.get(i);
                        // 接收消息
                        GTPushService.showPushMessage(service.getBaseContext(), msgObj);
                        //将消息上报
                        String deviceId = DeviceUtils.getUniqueId(service.getBaseContext());
                        String pushId = GTPushService.clientId;
                        String taskId = msgObj.getTaskId();
                        String actionId = msgObj.getTitle();
                        String messageId = msgObj.getMessage();
                        String desc = msgObj.getType();
                        String url = msgObj.getExt();
                        String picUrl = msgObj.getPackageName();

                        String recvUrl = UrlBuilder.buildSendPushUrl(deviceId, pushId, taskId);
                        TaskExecutor.execute(new HttpRequestTask(recvUrl));

                        String sendUrl = UrlBuilder.buildReceiveUrl(pushId, actionId, messageId,
                                desc, taskId, picUrl, url);
                        TaskExecutor.execute(new HttpRequestTask(sendUrl));

                        try {
                            // The pause runs on this task's executor thread, so n listed messages
                            // delay the 1001 post by about n × 0.5 s, for example about 2 s for 4
                            // messages; an interrupt is only logged and the loop continues.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        	LogUtil.printErrorMessage(e.toString());
                        }
                    }
                }
            }

            service.postMessage(1001);
        } else {
            // no server info: as a failed request
            service.postMessage(1002);
        }
    }

    @Override
    protected void onFailure(Map jsonObject) {
        service.logMessage("获取PushServer信息失败" + jsonObject);
        // 获取信息失败
        service.postMessage(1002);
    }

}
