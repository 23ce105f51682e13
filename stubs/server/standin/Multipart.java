/* Stand-in servers' multipart/form-data reader (part of stubs/server): text fields and file parts. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Multipart {
    final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    Multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = Http.body(ex);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int headEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf("\r\n" + boundary, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = text.substring(at, headEnd);
            int n = head.indexOf("name=\"") + 6;
            String name = head.substring(n, head.indexOf('"', n));
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            if (head.contains("filename=")) {
                files.put(name, value);
            } else {
                fields.put(name, new String(value, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    byte[] file(String name) {
        return files.getOrDefault(name, new byte[0]);
    }
}
