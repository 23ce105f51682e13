/*
 * Interface that Sdk's static helpers obtain through ShareApiFactory and call to send a message
 * with extra data or open a page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public interface ActionHandler {

    void sendMessage(String intentAction, String extraData);

    void startIntent(Intent intent, SdkListener listener);

    void openPage(Activity activity, String extraData);
}
