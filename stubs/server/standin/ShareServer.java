/*
 * Stand-in for the share SDK's servers (part of stubs/server): the Weibo API on https
 * (api.weibo.com, upload.api.weibo.com, port 443, certificate made by the build) and the share
 * report URL (share.pushsvc.example/v1/share/, port 80). Authorize grants a token for the app key
 * to the redirect URL (a sign-in stand-in: it accepts); users/show answers the screen name of the
 * token's user; statuses/update and statuses/upload store the post and answer it; an unknown
 * token answers Weibo's error body (error_code 21332).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ShareServer {
    private static ShareServer instance;
    private final AtomicLong ids = new AtomicLong(1000);
    /** Token to uid. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** App key to the uid of its user. */
    private final Map<String, String> users = new ConcurrentHashMap<>();
    /** Each post: uid, text, and the picture's byte count (0 without one). */
    public final List<String[]> posts = new CopyOnWriteArrayList<>();
    public final List<String> reports = new CopyOnWriteArrayList<>();

    public static synchronized ShareServer start() throws IOException {
        if (instance == null) {
            instance = new ShareServer();
            instance.listen();
        }
        return instance;
    }

    private void listen() throws IOException {
        Http.route(443, "/oauth2/authorize", ex -> {
            Map<String, String> p = Http.params(ex);
            String key = p.getOrDefault("client_id", "");
            String redirect = p.getOrDefault("redirect_uri", "");
            if (key.isEmpty() || redirect.isEmpty()) {
                error(ex, 21323, "invalid_client");
                return;
            }
            String uid = users.computeIfAbsent(key, k -> "" + ids.incrementAndGet());
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, uid);
            ex.getResponseHeaders().set("Location", redirect + "#access_token=" + token + "&expires_in=86400&uid=" + uid);
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        Http.route(443, "/2/users/show.json", ex -> {
            Map<String, String> p = Http.params(ex);
            String uid = tokens.get(p.getOrDefault("access_token", ""));
            if (uid == null || !uid.equals(p.get("uid"))) {
                error(ex, 21332, "invalid_access_token");
                return;
            }
            Http.json(ex, Http.obj("id", uid, "screen_name", "user" + uid));
        });
        Http.route(443, "/2/statuses/update.json", ex -> post(ex, Http.params(ex), 0));
        Http.route(443, "/2/statuses/upload.json", ex -> {
            Multipart form = new Multipart(ex);
            post(ex, form.fields, form.file("pic").length);
        });
        Http.route(PushServer.REPORT_PORT, "/v1/share/", ex -> {
            reports.add(ex.getRequestURI().toString());
            Http.json(ex, "{\"code\":\"1\"}");
        });
    }

    private void post(HttpExchange ex, Map<String, String> p, int picBytes) throws IOException {
        String uid = tokens.get(p.getOrDefault("access_token", ""));
        if (uid == null) {
            error(ex, 21332, "invalid_access_token");
            return;
        }
        String text = p.getOrDefault("status", "");
        posts.add(new String[] {uid, text, "" + picBytes});
        Http.json(ex, Http.obj("id", "" + ids.incrementAndGet(), "text", text, "user", Http.obj("id", uid)));
    }

    private static void error(HttpExchange ex, int code, String error) throws IOException {
        Http.send(ex, 400, "application/json; charset=UTF-8", ("{\"error\":\"" + error + "\",\"error_code\":" + code
                + ",\"request\":\"" + ex.getRequestURI().getPath() + "\"}").getBytes(StandardCharsets.UTF_8));
    }
}
