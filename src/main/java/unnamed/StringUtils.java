/*
 * Treats null, empty and whitespace-only text as blank, using trim, which strips every character
 * up to U+0020 from both ends.
 */
package unnamed;

public class StringUtils {
    public static boolean isBlank(String text) {
        boolean bool = true;
        if ((text == null) || (text.trim().length() == 0))
            return bool;
        else
            return false;
    }
}
