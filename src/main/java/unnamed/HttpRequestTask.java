/*
 * Runs one HTTP request on a worker thread and routes the outcome to two overridable hooks. GET
 * uses HttpUtil.get; POST sends a plain or a file-carrying form depending on whether the files
 * list is empty. A response counts as success only when it looks like a JSON object, parses to a
 * map, and its "code" entry is the string "1". Every other path, including exceptions and a null
 * body, calls onFailure, with the parsed map only when the code check failed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpRequestTask implements Runnable {

    private String url;
    /**
     * Method strings are compared case-sensitively, so only the exact lowercase "get" or "post"
     * send anything; any other value leaves content null and ends in onFailure(null).
     */
    private String method = "get";
    private List params = new ArrayList();
    private List files = new ArrayList();

    public HttpRequestTask(String url) {
        this(url, "get", null);
    }

    public HttpRequestTask(String url, String method, ArrayList params) {
        this.url = url;
        this.method = method;
        // This replaces the default empty list with the argument, which the one-argument
        // constructor passes as null.
        this.params = params;
    }

    protected void onSuccess(Map jsonObject) {
    }

    protected void onFailure(Map jsonObject) {
    }

    @Override
    public void run() {
        String content = null;
        try {
            if (method.equals("get")) {
                content = HttpUtil.get(url);
            } else if (method.equals("post")) {
                if (files.size() == 0) {
                    content = HttpUtil.post(url, params);
                } else {
                    content = HttpUtil.postWithFiles(url, params, files);
                }
            }
        } catch (Exception e) {
        	LogUtil.printException(e.getMessage(), e);
            onFailure(null);
            return;
        }

        if (content == null) {
            LogUtil.printErrorMessage("response data is null.");
            onFailure(null);
            return;
        }

        // Only bodies that start with "{" and end with "}" are parsed; arrays, blank strings and
        // other text go straight to onFailure(null).
        if (content.startsWith("{") && content.endsWith("}")) {

            Map map = JsonHelper.parseMap(content);
            if (map == null) {
                onFailure(map);
                return;
            }

            // The cast expects "code" to be a string; a missing entry gives null, which fails the
            // "1" comparison and calls onFailure with the map.
            String code = (String) map.get("code");
            if ("1".equals(code)) {
                onSuccess(map);
            } else {
                onFailure(map);
            }

        } else {
        	LogUtil.printErrorMessage("response data is not json format.");
            onFailure(null);
        }
    }
}
