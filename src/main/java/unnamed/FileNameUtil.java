package unnamed;

public class FileNameUtil {

    /**
     * A file name made from any text: characters other than letters, digits, '.', '_' and '-'
     * become '_'.
     */
    public static String toFileName(String text) {
        return ("" + text).replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
