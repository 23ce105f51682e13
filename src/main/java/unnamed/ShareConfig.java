package unnamed;

public class ShareConfig {
    /** Largest side, in pixels, of the thumbnail sent with a WeChat message. */
    public static final int THUMB_SIZE = 150;
}
