/*
 * Stand-in for the push SDK's server (part of stubs/server): the HTTP calls of the push client on
 * push.pushsvc.example:8000 (push id per device, alias relation, server info) and the report URLs on
 * gpush.pushsvc.example:80, plus the TCP protocol of unnamed.MessageProtocol on port 8001 (register,
 * heartbeat, message, ack), and the pushed images under /img/ (a solid placeholder). push() sends a message to a registered push id, or keeps it for the
 * next server-info call while that id is offline.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PushServer {
    public static final int HTTP_PORT = 8000;
    public static final int REPORT_PORT = 80;
    public static final int TCP_PORT = 8001;
    /** Seconds the client waits for a message before it sends a heartbeat (register reply). */
    public static final int TIMEOUT_SECONDS = 20;
    private static final byte START = 2, SEP = 3, END = 4;
    private static PushServer instance;

    public final Map<String, String> pushIds = new ConcurrentHashMap<>();
    public final Map<String, String> aliases = new ConcurrentHashMap<>();
    public final List<String> reports = new CopyOnWriteArrayList<>();
    public final List<String> acks = new CopyOnWriteArrayList<>();
    public final List<String> heartbeats = new CopyOnWriteArrayList<>();
    /** Push ids, one per accepted TCP login. */
    public final List<String> logins = new CopyOnWriteArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, OutputStream> online = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> offline = new ConcurrentHashMap<>();

    public static synchronized PushServer start() throws IOException {
        if (instance == null) {
            instance = new PushServer();
            instance.listen();
        }
        return instance;
    }

    private void listen() throws IOException {
        Http.route(HTTP_PORT, "/v1/push/uid", ex -> {
            String device = Http.params(ex).get("imei");
            String id = pushIds.computeIfAbsent(device, d -> "gt" + UUID.randomUUID().toString().replace("-", ""));
            Http.json(ex, Http.obj("code", "1", "data", id));
        });
        Http.route(HTTP_PORT, "/v1/push/relation", ex -> {
            Map<String, String> p = Http.params(ex);
            boolean known = pushIds.containsValue(p.getOrDefault("pushid", ""));
            if (known) {
                aliases.put(p.get("pushid"), p.get("alias"));
            }
            Http.json(ex, Http.obj("code", known ? "1" : "0"));
        });
        Http.route(HTTP_PORT, "/v1/push/active", ex -> {
            String answer;
            try {
                JSONObject d = new JSONObject(decrypt(Http.params(ex).get("_d")));
                String id = d.getString("_c");
                if (!pushIds.containsValue(id)) {
                    throw new IllegalArgumentException("unknown push id " + id);
                }
                String token = UUID.randomUUID().toString();
                tokens.put(id, token);
                JSONArray kept = new JSONArray(offline.getOrDefault(id, new ArrayList<>()));
                offline.remove(id);
                answer = Http.obj("code", "1", "data", Http.obj("uid", "push.pushsvc.example",
                        "alias", "" + TCP_PORT, "token", token, "timePos", d.getString("_t"), "messages", kept.toString()));
            } catch (Exception e) {
                answer = Http.obj("code", "0", "message", "" + e.getMessage());
            }
            Http.json(ex, answer);
        });
        Http.route(REPORT_PORT, "/v1/push/", ex -> {
            reports.add(ex.getRequestURI().toString());
            Http.json(ex, "{\"code\":\"1\"}");
        });
        Http.route(REPORT_PORT, "/img/", ex -> {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(java.awt.Color.ORANGE);
            g.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            Http.send(ex, 200, "image/png", png.toByteArray());
        });
        ServerSocket tcp = new ServerSocket(TCP_PORT, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket s = tcp.accept();
                    Thread t = new Thread(() -> serve(s), "push-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "push-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Sends the message to the push id; false when the id is offline (the message is kept). */
    public boolean push(String pushId, String messageId, JSONObject info) throws IOException {
        OutputStream out = online.get(pushId);
        if (out == null) {
            offline.computeIfAbsent(pushId, k -> new CopyOnWriteArrayList<>()).add(info);
            return false;
        }
        synchronized (out) {
            out.write(packet("0002", (messageId + (char) SEP + info).getBytes(StandardCharsets.UTF_8)));
            out.flush();
        }
        return true;
    }

    public boolean isOnline(String pushId) {
        return online.containsKey(pushId);
    }

    private void serve(Socket s) {
        String client = null;
        try (s) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] p;
            while ((p = readPacket(in)) != null) {
                String type = new String(p, 5, 4, StandardCharsets.US_ASCII);
                String payload = new String(p, 9, p.length - 10, StandardCharsets.UTF_8);
                if (type.equals("0001")) {
                    String[] f = payload.split(String.valueOf((char) SEP));
                    boolean ok = f.length == 3 && f[1].equals(tokens.get(f[0]));
                    String reply = (ok ? "1" : "0") + (char) SEP + (ok ? "0000" : "E001") + (char) SEP + TIMEOUT_SECONDS;
                    synchronized (out) {
                        out.write(packet("0006", reply.getBytes(StandardCharsets.US_ASCII)));
                    }
                    if (!ok) {
                        return;
                    }
                    client = f[0];
                    online.put(client, out);
                    logins.add(client);
                } else if (type.equals("0007")) {
                    heartbeats.add("" + client);
                    synchronized (out) {
                        out.write(packet("0007", new byte[0]));
                    }
                } else if (type.equals("0005")) {
                    acks.add(payload);
                }
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            if (client != null) {
                online.remove(client);
            }
        }
    }

    private static byte[] readPacket(InputStream in) throws IOException {
        int b = in.read();
        if (b != START) {
            return null;
        }
        byte[] len = in.readNBytes(4);
        int total = Integer.parseInt(new String(len, StandardCharsets.US_ASCII));
        byte[] rest = in.readNBytes(total - 5);
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(START);
        p.write(len);
        p.write(rest);
        return p.toByteArray();
    }

    private static byte[] packet(String type, byte[] payload) {
        int total = 1 + 4 + 4 + payload.length + 1;
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(START);
        p.writeBytes(String.format("%04d", total).getBytes(StandardCharsets.US_ASCII));
        p.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        p.writeBytes(payload);
        p.write(END);
        return p.toByteArray();
    }

    /** The client's _d: Base64 of DES (ECB, PKCS5) under the shared secret padded to 8 bytes. */
    private static String decrypt(String d) throws Exception {
        byte[] key = new byte[8];
        byte[] secret = unnamed.PushPaths.pushServerSecret.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(secret, 0, key, 0, Math.min(secret.length, key.length));
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return new String(c.doFinal(Base64.getDecoder().decode(d)), StandardCharsets.UTF_8);
    }
}
