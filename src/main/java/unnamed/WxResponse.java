package unnamed;

/**
 * WeChat's answer to a sent message: code 0 sent, -2 cancelled, other codes failed.
 */
public class WxResponse {
    public int code;
    public String message;
    public String transaction;
}
