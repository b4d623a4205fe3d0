/*
 * Switches the app's display language and records the chosen language code in Utility's static
 * fields. setLanguage writes the locale into the shared Resources configuration and the JVM
 * default locale. It then calls applyLanguage to map the code to a numeric languageType, and
 * finally posts a StringValueEvent carrying the code. wrapContext on Android N and later instead
 * builds a new configuration context and leaves the Resources object alone; below N it falls back
 * to setLanguage. restoreLanguage only runs applyLanguage with the saved or default code, so it
 * updates Utility's fields but changes no locale.
 */
package happy.application.language;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalveren.crystal.R;

import happy.event.StringValueEvent;
import happy.util.Logger;
import happy.util.Utility;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 语言管理器
 */
public class LanguageManager {

    public static void setLanguage(Context context, String language) {
        Utility.language = language;

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = LocaleUtil.getLocale(language);
        // getLocale falls back to the system locale for any code missing from LocaleUtil's table,
        // so an unknown code still yields a usable locale here.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Locale.setDefault(locale);

        applyLanguage(context, language);
        // Posted last, after Utility.language and languageType are set, so subscribers to event 1
        // read the new values.
        EventBus.getDefault().post(new StringValueEvent(1,language));
    }

    /**
     * N以上
     */
    public static Context wrapContext(Context context, String language) {
        // On N and later the caller must use the returned context; below N the same context comes
        // back, with its Resources already updated in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createConfigContext(context, language);
        } else {
            setLanguage(context, language);
        }
        return context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createConfigContext(Context context, String language) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale;
        // An empty or null code selects the device's preferred locale, while a non-empty but
        // unsupported code reaches the same result through getLocale.
        if (TextUtils.isEmpty(language)) {
            locale = LocaleUtil.getSystemLocale();
        } else {
            locale = LocaleUtil.getLocale(language);
        }
        configuration.setLocale(locale);
        Locale.setDefault(locale);
        Log.e("语言",configuration.locale.getLanguage()+"  "+context.createConfigurationContext(configuration).getString(R.string.family));
        // The returned context resolves strings with the new locale; the context passed in is not
        // switched to it.
        return context.createConfigurationContext(configuration);
    }

    public static void restoreLanguage(Context applicationContext) {
        // The code saved under "language" in the "setting_language" preferences wins, with
        // Utility.getLanguage() as the fallback when none is saved.
        applyLanguage(applicationContext, applicationContext.getSharedPreferences("setting_language", 0).getString("language", Utility.getLanguage()));
    }

    public static void applyLanguage(Context context, String language) {
        Utility.language = language;
        // Both "zh-tw" and "zh-hk" give type 12. A code that matches no case leaves languageType
        // at its previous value, and a null code throws NullPointerException when the string
        // switch runs.
        switch (language) {
            case "th-th":
                Utility.languageType = 1;
                break;
            case "zh-cn":
                Utility.languageType = 2;
                break;
            case "en-us":
                Utility.languageType = 3;
                break;
            case "ar-ae":
                Utility.languageType = 4;
                break;
            case "en-ph":
                Utility.languageType = 5;
                break;
            case "in-id":
                Utility.languageType = 6;
                break;
            case "zh-tw":
                Utility.languageType = 12;
                break;
            case "zh-hk":
                Utility.languageType = 12;
                break;
        }
        Logger.error("Utility.LANGUAGE==>" + Utility.languageType);
    }

}
