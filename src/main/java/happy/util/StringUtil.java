/*
 * Small string helpers: removing HTML tags, decoding numeric entities, literal case-insensitive
 * search and masking a character range.
 */
package happy.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Removes every tag whose text after '<' doesn't start with br or img, case-sensitively, so
     * <p> and </p> go but <br/> and <img src=...> stay, then trims.
     */
    public static String stripTags(String html) {
        String plainText = html.replaceAll("<(?!br|img)[^>]+>", "");
        return plainText.trim();
    }

    /**
     * Decodes decimal numeric entities, so &#65 followed by ';' becomes 'A'. Text after &# that is
     * not a decimal number throws NumberFormatException.
     */
    public static String decodeEntities(String text) {
        String in = text.replace("&nbsp;", " ");
        // The -1 limit keeps trailing empty pieces; each ';' is restored after plain pieces but
        // dropped after an entity, e.g. "a;&#66;c" gives "a;Bc".
        String[] bits = in.split(";", -1);
        String out = "";
        for (int i = 0; i < bits.length; i++) {
            int idx = bits[i].indexOf("&#");
            if (idx > -1) {
                if (idx > 0) {
                    out += bits[i].substring(0, idx);
                    out += (char) Integer.parseInt(bits[i].substring(idx).replace("&#", ""));
                } else {
                    out += (char) Integer.parseInt(bits[i].replace("&#", ""));
                }
            } else {
                out += bits[i];
                if (i < bits.length - 1) {
                    out += ";";
                }
            }
        }
        return out;
    }

    public static boolean matchesRegex(String input, String regex) {
        if (regex == null || regex.equals("")) {
            return true;
        }

        if (input == null || input.equals("")) {
            return false;
        }

        // LITERAL makes the pattern plain text, so "a.b" matches only "a.b", in any case, anywhere
        // in input.
        Pattern pattern = Pattern.compile(
                regex,
                Pattern.LITERAL | Pattern.CASE_INSENSITIVE
        );
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    /**
     * Replaces length characters from start with c, e.g. ("abcdefgh", 2, 3, '*') gives "ab***fgh";
     * text too short for the range is returned unchanged.
     */
    public static String maskRange(String text, int start, int length, char c) {
        if (TextUtils.isEmpty(text))
            return text;

        int textLength = text.length();
        if (textLength < start + length)
            return text;

        StringBuilder builder = new StringBuilder();
        builder.append(text.substring(0, start));
        for (int i = 0; i < length; ++i) {
            builder.append(c);
        }
        builder.append(text.substring(start + length));
        return builder.toString();
    }
}
