package jp.co.gu3.sword;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The calls native code received, as the native stand-in logs them (ALLEN_NATIVE_LOG). */
public final class NativeCalls {
    private static final Path LOG = Paths.get(System.getenv("ALLEN_NATIVE_LOG"));

    /** Where the log ends now. */
    public static long mark() throws IOException {
        return Files.exists(LOG) ? Files.size(LOG) : 0;
    }

    /** The calls logged after the mark. */
    public static String since(long mark) {
        try {
            byte[] all = Files.exists(LOG) ? Files.readAllBytes(LOG) : new byte[0];
            return new String(all, (int) Math.min(mark, all.length), (int) Math.max(0, all.length - mark), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
