/*
 * Maps the app's lowercase language-region codes to Locale objects. For any code not in the table
 * it returns the device's preferred locale instead.
 */
package happy.application.language;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.RequiresApi;

import happy.util.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleUtil {

    /**
     * Eight entries, whose keys are the same codes that LanguageManager.applyLanguage switches on.
     */
    private static Map<String, Locale> LOCALES = new HashMap<String, Locale>(9) {
        {
            put("zh-cn", Locale.SIMPLIFIED_CHINESE);
            put("zh-hk", Locale.TRADITIONAL_CHINESE);
            put("zh-tw", Locale.TAIWAN);
            put("en-us", Locale.ENGLISH);
            put("ar-ae", new Locale("ar", "ae"));
            put("th-th", new Locale("th", "th"));
            put("en-ph", new Locale("en", "ph"));
            put("in-id", new Locale("in", "id"));
        }
    };

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getLocale(String language) {
        // A null or unlisted code fails containsKey, so it gets the system locale rather than
        // null.
        if (isSupported(language)) {
            return LOCALES.get(language);
        }
        return getSystemLocale();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static Locale getSystemLocale() {
        Locale locale;
        // From N onward the first entry of the user's locale list is used; older releases take the
        // JVM default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
            Logger.error("系统首选语言为===>" + locale.getLanguage());
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    public static boolean isSupported(String language) {
        return LOCALES.containsKey(language);
    }
}
