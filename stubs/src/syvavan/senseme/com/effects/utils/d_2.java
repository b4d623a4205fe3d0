// Stand-in for the SenseTime SenseME effects SDK (here renamed syvavan.senseme.com.effects, with the minified member names the app calls; proprietary, served by no registry): only the members this app calls, written from its callers.
package syvavan.senseme.com.effects.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import beautyfilter.BeautyFilterItem;

/** The SDK's file helper: the filters shipped in the app's assets. */
public final class d_2 {
    private static final String TAG = "FileUtils";

    private d_2() {
    }

    /**
     * Copies the filter models of the asset folder to the app's files and lists them, each with the
     * icon of the same name when the folder has one. A missing folder gives an empty list.
     */
    public static ArrayList<BeautyFilterItem> f(Context context, String folder) {
        ArrayList<BeautyFilterItem> items = new ArrayList<>();
        AssetManager assets = context.getAssets();
        String[] names;
        try {
            names = assets.list(folder);
        } catch (IOException e) {
            Log.e(TAG, "list " + folder, e);
            return items;
        }
        if (names == null) {
            return items;
        }
        File dir = new File(context.getFilesDir(), folder);
        for (String name : names) {
            if (!name.endsWith(".model")) {
                continue;
            }
            String base = name.substring(0, name.length() - ".model".length());
            File target = new File(dir, name);
            if (!target.exists() && !copy(assets, folder + "/" + name, target)) {
                continue;
            }
            android.graphics.Bitmap icon = null;
            try (InputStream in = assets.open(folder + "/" + base + ".png")) {
                icon = BitmapFactory.decodeStream(in);
            } catch (IOException ignored) {
                // a filter without an icon
            }
            items.add(new BeautyFilterItem(base, target.getAbsolutePath(), icon));
        }
        return items;
    }

    private static boolean copy(AssetManager assets, String asset, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = assets.open(asset); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy " + asset, e);
            target.delete();
            return false;
        }
    }
}
