package unnamed;

/**
 * A request between the app and WeChat; its type tells which.
 */
public abstract class WxRequest {
    public static final int TYPE_SEND_MESSAGE = 2;
    public static final int TYPE_SHOW_MESSAGE = 4;

    public abstract int getType();
}
