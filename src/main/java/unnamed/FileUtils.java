/*
 * Reads and writes whole text files by path, printing or logging failures instead of throwing
 * them. readFile returns the file's text decoded as UTF-8, or an empty string when the file is
 * missing or cannot be read. writeFile creates missing parent directories, replaces any existing
 * content, and reports failure by returning false.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.apache.http.util.EncodingUtils;

public class FileUtils {
    private static final String TAG = FileUtils.class.getName();

    public static String readFile(String path) {
        File file = new File(path);
        String str = "";
        FileInputStream stream;
        // A missing file skips reading entirely and returns the initial empty string.
        if (file.exists()) {
            stream = null;
            try {
                FileInputStream opened = new FileInputStream(file);
                stream = opened;
                byte[] buffer = new byte[1024];
                // the bytes are decoded once, so no character is split between two reads
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                // Reads up to 1024 bytes per call until read returns -1 at end of stream; e.g. a
                // 2500-byte file takes reads of 1024, 1024 and 452 bytes.
                int i = stream.read(buffer);
                while (true) {
                    if (i == -1)
                        break;
                    bytes.write(buffer, 0, i);
                    i = stream.read(buffer);
                }
                str = EncodingUtils.getString(bytes.toByteArray(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                str = "";
                // The finally block still runs after this return, so the stream is closed on
                // failure too.
                return str;
            } finally {
                if (stream != null)
                    try {
                        // A close failure is only logged; text already decoded is still returned.
                        stream.close();
                    } catch (Exception e) {
                        LogUtil.logError(TAG, "get " + e.toString());
                    }
            }
        }
        return str;
    }

    /**
     * Writes the content to the file; returns false if opening, writing or closing it failed.
     */
    public static boolean writeFile(String path, String content) {
        // Null content writes nothing and still returns true.
        boolean bool = true;
        if (content != null) {
            Writer writer = null;
            try {
                File file = new File(path);
                File parent = file.getParentFile();
                // getParentFile is null for a path with no directory part, in which case no
                // directories are created.
                if (parent != null)
                    parent.mkdirs();
                // FileWriter replaces any existing content and encodes with the platform default
                // charset, while readFile always decodes as UTF-8.
                writer = new FileWriter(file);
                writer.write(content);
            } catch (IOException e) {
                e.printStackTrace();
                bool = false;
            } catch (Throwable t) {
                // any other failure is reported as well; the writer is still closed below
                bool = false;
            } finally {
                if (writer != null)
                    try {
                        writer.close();
                    } catch (Exception e) {
                        LogUtil.logError(TAG, "put " + e.toString());
                        // A failed close can mean buffered text never reached the file, so it is
                        // reported as failure.
                        bool = false;
                    }
            }
        }
        return bool;
    }
}
