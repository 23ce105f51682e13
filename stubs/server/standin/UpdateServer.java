/*
 * Stand-in for the upgrade gate's update service (part of stubs/server), update-service.example on
 * port 80: /update/query answers from the version it is given against the latest version it holds
 * (the app's own 1.0 unless set otherwise), and /update/files/ serves that version's package.
 */
package standin;

import java.io.IOException;
import java.util.Map;

public final class UpdateServer {
    private static UpdateServer instance;
    /** The latest version and whether updating to it is forced. */
    public volatile String latest = "1.0";
    public volatile boolean forced = false;
    /** The package's bytes (an update built elsewhere: here, filler of a fixed size). */
    public volatile byte[] apk = new byte[64 * 1024];

    public static synchronized UpdateServer start() throws IOException {
        if (instance == null) {
            instance = new UpdateServer();
            instance.listen();
        }
        return instance;
    }

    private void listen() throws IOException {
        Http.route(PushServer.REPORT_PORT, "/update/query", ex -> {
            Map<String, String> p = Http.params(ex);
            if (!p.containsKey("gameid") || !p.containsKey("version")) {
                Http.json(ex, "{\"retCode\":1,\"retDesc\":\"missing gameid or version\"}");
                return;
            }
            boolean need = compare(p.get("version"), latest) < 0;
            Http.json(ex, "{\"retCode\":0,\"retDesc\":\"\",\"needUpdate\":" + (need ? 1 : 0) + ",\"forceUpdate\":"
                    + (need && forced ? 1 : 0) + ",\"lastVersion\":\"" + latest + "\",\"downloadUrl\":"
                    + "\"http://update-service.example/update/files/allen-" + latest + ".apk\",\"fileSize\":" + apk.length + "}");
        });
        Http.route(PushServer.REPORT_PORT, "/update/files/", ex -> {
            if (ex.getRequestURI().getPath().endsWith("allen-" + latest + ".apk")) {
                Http.send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                Http.send(ex, 404, "text/plain", "no such package".getBytes());
            }
        });
    }

    /** Compares dotted versions number by number. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
