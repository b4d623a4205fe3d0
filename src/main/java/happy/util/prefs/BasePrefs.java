/*
 * Static gateway to Android SharedPreferences files keyed by file name. getPrefs opens each file
 * once and caches it, getEditor caches one editor per file, and every typed getter and setter goes
 * through those two. init must run first, because it supplies the Context and creates both maps;
 * any call before it throws NullPointerException.
 */
package happy.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class BasePrefs {

    private static HashMap<String, SharedPreferences> prefsCache;
    private static HashMap<String, SharedPreferences.Editor> editorCache;

    private static Context appContext;

    public static void clearPrefs(String prefsName) {
        // commit writes synchronously, unlike the apply used by the putters, so the file is empty
        // on disk when this returns.
        getEditor(prefsName).clear().commit();
    }

    public static boolean getBoolean2(String prefsName, String key, boolean defaultValue) {
        return getPrefs(prefsName).getBoolean(key, defaultValue);
    }

    protected static SharedPreferences.Editor getEditor(String prefsName) {
        // The cached editor is reused for every later write to the same file, so all putters on
        // one file share it.
        SharedPreferences.Editor editor = editorCache.get(prefsName);
        if (editor == null) {
            editor = getPrefs(prefsName).edit();
            editorCache.put(prefsName, editor);
        }
        return editor;
    }

    public static int getInt2(String prefsName, String key, int defaultValue) {
        return getPrefs(prefsName).getInt(key, defaultValue);
    }

    public static long getLong2(String prefsName, String key, long defaultValue) {
        return getPrefs(prefsName).getLong(key, defaultValue);
    }

    private static SharedPreferences getPrefs(String prefsName) {
        SharedPreferences prefs = prefsCache.get(prefsName);
        if (prefs == null) {
            prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            prefsCache.put(prefsName, appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE));
        }
        return prefs;
    }

    public static String getString2(String prefsName, String key, String defaultValue) {
        return getPrefs(prefsName).getString(key, defaultValue);
    }

    public static void init(Context context) {
        appContext = context;
        prefsCache = new HashMap<>();
        editorCache = new HashMap<>();
    }

    public static void putBoolean2(String prefsName, String key, boolean value) {
        // apply stores the change in memory at once and writes the file in the background.
        getEditor(prefsName).putBoolean(key, value).apply();
    }

    public static void putInt2(String prefsName, String key, int value) {
        getEditor(prefsName).putInt(key, value).apply();
    }

    public static void putLong2(String prefsName, String key, long value) {
        getEditor(prefsName).putLong(key, value).apply();
    }

    public static void putString2(String prefsName, String key, String value) {
        getEditor(prefsName).putString(key, value).apply();
    }
}
