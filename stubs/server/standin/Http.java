/*
 * Stand-in servers' HTTP side (part of stubs/server): one JDK HttpServer per port on 127.0.0.1,
 * each path routed to its handler. The host names of the code's URLs point here through stubs/hosts.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Http {
    private static final Map<Integer, HttpServer> SERVERS = new HashMap<>();

    private Http() {
    }

    /**
     * Serves the path on the port (the server of that port is started on first use); port 443
     * speaks https with the key in the keystore that the build makes (system property
     * standin.keystore, password "changeit").
     */
    public static synchronized void route(int port, String path, HttpHandler handler) throws IOException {
        HttpServer server = SERVERS.get(port);
        if (server == null) {
            InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
            if (port == 443) {
                HttpsServer https = HttpsServer.create(address, 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tls()));
                server = https;
            } else {
                server = HttpServer.create(address, 0);
            }
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            SERVERS.put(port, server);
        }
        server.createContext(path, handler);
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "changeit".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            throw new IOException("stand-in TLS key: " + e, e);
        }
    }

    /** The query's and, for a form POST, the body's fields. */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), out);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body(ex), StandardCharsets.UTF_8), out);
        }
        return out;
    }

    public static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parse(String text, Map<String, String> out) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON object of the pairs: String values are quoted, others (JSON objects, arrays) go in as they print. */
    public static String obj(Object... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            sb.append(i == 0 ? "" : ",").append(org.json.JSONObject.quote((String) pairs[i])).append(':')
                    .append(v instanceof String ? org.json.JSONObject.quote((String) v) : String.valueOf(v));
        }
        return sb.append('}').toString();
    }

    public static void json(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
