/*
 * Callback stored by Sdk.setCallback and returned by Sdk.getCallback, taking a numeric code and a
 * message.
 */
package unnamed;

public interface ResultCallback {
    void onResult(int code, String message);
}
