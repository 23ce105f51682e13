package unnamed;

import java.io.Serializable;

/**
 * A push message: the message id and the fields of its JSON info (_t title, _c content,
 * _p package, _tp type, ext extra JSON, _tid task id).
 */
public class PushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String SEPARATOR = "\r\n";

    private String messageId;
    private String _t;
    private String _c;
    private String _p;
    private String _tp;
    private String ext;
    private String _tid;

    public PushMessage() {
    }

    public PushMessage(String messageId, String title, String content, String packageName,
                       String type, String ext, String taskId) {
        this.messageId = messageId;
        this._t = title;
        this._c = content;
        this._p = packageName;
        this._tp = type;
        this.ext = ext;
        this._tid = taskId;
    }

    public String getMessageId() { return messageId; }
    public String getTitle() { return _t; }
    public String getMessage() { return _c; }
    public String getPackageName() { return _p; }
    public String getType() { return _tp; }
    public String getExt() { return ext; }
    public String getTaskId() { return _tid; }

    public void setMessageId(String v) { messageId = v; }
    public void setTitle(String v) { _t = v; }
    public void setMessage(String v) { _c = v; }
    public void setPackageName(String v) { _p = v; }
    public void setType(String v) { _tp = v; }
    public void setExt(String v) { ext = v; }
    public void setTaskId(String v) { _tid = v; }

    /**
     * The key under which notifications of this message are counted: its fields joined, as the
     * platform's MessageModel.getSaveKey joins them.
     */
    public String joinFields() {
        return text(_t) + text(_c) + text(_tp) + text(ext) + text(_p);
    }

    /**
     * One entry of the stored message list, in the platform's MessageModel format (title, content,
     * type, ext, package, each ended by CRLF) followed by the task id and message id.
     */
    public String toRecordString() {
        String[] values = {_t, _c, _tp, ext, _p, _tid, messageId};
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            sb.append(text(v)).append(SEPARATOR);
        }
        return sb.toString();
    }

    public static PushMessage parseRecord(String record) {
        String[] f = record.split(SEPARATOR, -1);
        if (f.length < 5) {
            return null;
        }
        return new PushMessage(f.length > 6 ? f[6] : "", f[0], f[1], f[4], f[2], f[3], f.length > 5 ? f[5] : "");
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
