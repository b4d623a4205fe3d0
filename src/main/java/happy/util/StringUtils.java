/*
 * String helpers that accept null and return "" for it.
 */
package happy.util;

import android.text.TextUtils;

/**
 * Utility methods for strings.
 */
public class StringUtils {

    public static String cleanText(String text) {
        if (text == null)
            return "";

        text = text.replace("\n", "");
        text = text.replace('\u3000', ' ');
        text = text.trim();

        return text;
    }

    public static String stripControlChars(String s) {
        if (s == null)
            return "";

        // Removes U+FDFD and the right-to-left override U+202E wherever they appear.
        s = s.replace("\uFDFD", "");
        s = s.replace("\u202e", "");

        return s;
    }

    /**
     * Null and "" both return "".
     */
    public static String orEmpty(String text) {
        return defaultIfEmpty(text, StringUtils.EMPTY);
    }

    private static final String EMPTY = "";

    public static String defaultIfEmpty(String str, String defaultStr) {
        return TextUtils.isEmpty(str) ? defaultStr : str;
    }
}
