package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message: the message id and the fields of its JSON info (_t title, _c content,
 * _p package, _tp type, ext extra JSON, _tid task id).
 */
public class PushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String[] KEYS = {"messageId", "_t", "_c", "_p", "_tp", "ext", "_tid"};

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

    public String getFirst() { return messageId; }
    public String getSecond() { return _t; }
    public String getThird() { return _c; }
    public String getFourth() { return _p; }
    public String getFifth() { return _tp; }
    public String getSixth() { return ext; }
    public String getSeventh() { return _tid; }

    public void setFirst(String v) { messageId = v; }
    public void setSecond(String v) { _t = v; }
    public void setThird(String v) { _c = v; }
    public void setFourth(String v) { _p = v; }
    public void setFifth(String v) { _tp = v; }
    public void setSixth(String v) { ext = v; }
    public void setSeventh(String v) { _tid = v; }

    public String getTitle() { return _t; }
    public String getMessage() { return _c; }
    public String getPackageName() { return _p; }
    public String getType() { return _tp; }
    public String getExt() { return ext; }
    public String getMsgId() { return _tid; }

    /**
     * The key under which notifications of this message's package and type are counted.
     */
    public String joinFields() {
        return _p + "_" + _tp;
    }

    /**
     * One line of the stored message list (JSON, so it holds no "\t\n").
     */
    public String toRecordString() {
        JSONObject json = new JSONObject();
        String[] values = {messageId, _t, _c, _p, _tp, ext, _tid};
        try {
            for (int i = 0; i < KEYS.length; i++) {
                json.put(KEYS[i], values[i] == null ? "" : values[i]);
            }
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    public static PushMessage parseRecord(String record) {
        try {
            JSONObject json = new JSONObject(record);
            return new PushMessage(json.optString(KEYS[0]), json.optString(KEYS[1]), json.optString(KEYS[2]),
                    json.optString(KEYS[3]), json.optString(KEYS[4]), json.optString(KEYS[5]), json.optString(KEYS[6]));
        } catch (Exception e) {
            return null;
        }
    }
}
