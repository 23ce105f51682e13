package unnamed;

/**
 * The push server's answer to the active call: TCP host (uid) and port (alias), the register
 * token and time, and the messages kept while offline (a JSON array).
 */
public class PushServerInfo {
    private String uid;
    private String alias;
    private String token;
    private String timePos;
    private String messages;

    public String getUid() { return uid; }
    public String getAlias() { return alias; }
    public String getToken() { return token; }
    public String getTimePos() { return timePos; }
    public String getMessages() { return messages; }

    public boolean isUidNull() {
        return StringUtils.isBlank(uid);
    }

    @Override
    public String toString() {
        return uid + ":" + alias + " timePos " + timePos;
    }
}
