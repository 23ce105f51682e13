package unnamed;

/**
 * A message the server kept while the client was offline; handed out with the server info.
 */
public class PushItem {
    private String _t;
    private String _c;
    private String _p;
    private String _tp;
    private String ext;
    private String _tid;

    public String getTitle() { return _t; }
    public String getMessage() { return _c; }
    public String getPackageName() { return _p; }
    public String getType() { return _tp; }
    public String getExt() { return ext; }
    public String getTaskId() { return _tid; }
}
