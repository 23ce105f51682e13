/*
 * Callback for push setup: start with a push type, the assigned push id, or a failure text.
 */
package unnamed;

public interface PushCallback {
    void onStart(String pushType);

    void onPushId(String pushId);

    void onFailure(String text);

}
