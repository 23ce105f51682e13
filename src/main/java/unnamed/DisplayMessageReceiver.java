/*
 * Listens for display-message broadcasts. When the "message" extra is a PushMessage of type "4",
 * it stores the message on the activity and then makes the activity reload its messages.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvatro.android.gt.sdk.push.GTPushActivity;

/**
 * 接收显示消息广播的BroadcastReceiver
 */
public class DisplayMessageReceiver extends BroadcastReceiver {

    final GTPushActivity activity;

    public DisplayMessageReceiver(GTPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() may return null; the constant-first equals below then just fails.
        String action = intent.getAction();
        // Other actions, missing extras, or a "message" that is not a PushMessage are ignored.
        if ("com.belvatro.android.gt.sdk.push.DISPLAY_MESSAGE".equals(action)) {
            Bundle b = intent.getExtras();
            if (b != null) {
                Object temp = b.get("message");
                if (temp != null && temp instanceof PushMessage) {
                    PushMessage bean = (PushMessage) temp;
                    String msgType = bean.getType();
                    // Only type "4" reaches the activity; any other type, including a null type,
                    // is dropped here.
                    if ("4".equals(msgType)) {
                        GTPushActivity.setMessage(activity, bean);
                        activity.loadMessages();
                    }
                }
            }
        }
    }
}
