/*
 * Static helpers over the app's default SharedPreferences and over files of serialized Java
 * objects in the app's private storage, both reached through AppStatus.instance.
 */
package happy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import happy.application.AppStatus;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class StorageUtil {
    /**
     * Created on first use, which needs AppStatus.instance to be set.
     */
    private static SharedPreferences prefs;

    public static void putPref(String key, String value) {
        SharedPreferences.Editor prefsPrivateEditor = getPrefs().edit();

        prefsPrivateEditor.putString(key, value);
        // commit writes synchronously, so the value is stored before this returns.
        prefsPrivateEditor.commit();
        prefsPrivateEditor.clear();
    }

    public static String getPref(String key, String def) {
        return getPrefs().getString(key, def);
    }


    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(AppStatus.instance);
        }
        return prefs;
    }

    public static void deleteCacheFile(String filename) {
        AppStatus.instance.deleteFile(filename);
    }

    //从File中读取数据
    public static Serializable readObjectFile(String fileName) {
        // Any failure, such as a missing file or a class that no longer matches, is swallowed and
        // gives null.
        Serializable product = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = AppStatus.instance.openFileInput(fileName);
            ois = new ObjectInputStream(fis);
            product = (Serializable) ois.readObject();
        } catch (Exception e) {
        } finally {
            // Closing the object stream also closes the file stream under it, so the file stream
            // is closed directly only when the object stream was never created.
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception e) {
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return product;
    }

    //从文件中写数据
    public static void writeObjectFile(Serializable product, String fileName) {
        ObjectOutputStream oos = null;
        try {
            // The old file is deleted first, so a failed write leaves no file and a later read
            // returns null; the file is opened in private mode.
            AppStatus.instance.deleteFile(fileName);
            oos = new ObjectOutputStream(AppStatus.instance.openFileOutput(
                    fileName, Context.MODE_PRIVATE));
            oos.writeObject(product);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the file output stream it wraps.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
