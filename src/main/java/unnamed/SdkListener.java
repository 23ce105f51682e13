/*
 * Listener passed to ActionHandler.startIntent, receiving a code with text through onResult and
 * plain message strings through onMessage.
 */
package unnamed;

public interface SdkListener {
    void onResult(int code, String message);

    void onMessage(String message);
}
