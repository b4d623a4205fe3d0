/*
 * Form-encodes text as UTF-8 via URLEncoder, so a space becomes "+" and "é" becomes "%C3%A9"; null
 * gives an empty string.
 */
package happy.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes text as UTF-8; null becomes "".
 */
public class UrlEncoder {
    public static String encode(String text) {
        if (text == null) return "";
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
