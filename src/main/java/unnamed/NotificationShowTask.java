/*
 * Downloads the file referenced by a push message and, once the download reports success,
 * broadcasts a show-notification intent carrying the whole message. The target package is the
 * message's own package name when it is non-blank, otherwise the package passed to the
 * constructor. A failed download broadcasts nothing, and any exception is only printed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.File;

public class NotificationShowTask implements Runnable {

    private final File file;
    private final PushMessage message;
    private final String packageName;
    private final Context context;

    public NotificationShowTask(File file, PushMessage message,
                                String packageName, Context context) {
        this.file = file;
        this.message = message;
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            boolean sign = HttpUtil.downloadFile(file, message.getMessage());
            if (sign) {
                Intent intent = new Intent("com.belvatro.android.gt.sdk.push.intent.action.PUSH_SHOW_NOTIFICATION");
                if (StringUtils.isBlank(message.getPackageName())) {
                    intent.putExtra("PUSH_TARGET_PACKAGE", packageName);
                } else {
                    intent.putExtra("PUSH_TARGET_PACKAGE", message.getPackageName());
                }
                intent.putExtra("PUSH_MESSAGE", message);
                BroadcastUtil.sendBroadcast(context, intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
