package unnamed;

import java.io.Serializable;

/**
 * The content of a WeChat message (text, image, web page, app data).
 */
public interface WxMediaObject extends Serializable {
}
