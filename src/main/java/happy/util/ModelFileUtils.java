package happy.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The sticker/model files of a folder: the bundled copies live in assets/&lt;dir&gt;, the working
 * copies in the app's files folder under &lt;dir&gt;. Maps go from file name to absolute path.
 */
public class ModelFileUtils {

    private static File modelDir(Context context, String dirName) {
        return new File(context.getFilesDir(), dirName);
    }

    /**
     * True when the working folder holds at least minCount files.
     */
    public static boolean isModelDirComplete(Context context, String dirName, int minCount) {
        File[] files = modelDir(context, dirName).listFiles();
        return files != null && files.length >= minCount;
    }

    public static Map<String, String> listModelFiles(Context context, String dirName) {
        Map<String, String> map = new HashMap<>();
        File[] files = modelDir(context, dirName).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) map.put(file.getName(), file.getAbsolutePath());
            }
        }
        return map;
    }

    /**
     * Copies the bundled files into the working folder (replacing older copies) and lists them.
     */
    public static Map<String, String> listAssetModels(Context context, String dirName) {
        File dir = modelDir(context, dirName);
        dir.mkdirs();
        try {
            String[] names = context.getAssets().list(dirName);
            if (names != null) {
                for (String name : names) {
                    try (InputStream in = context.getAssets().open(dirName + "/" + name);
                         OutputStream out = new FileOutputStream(new File(dir, name))) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("ModelFileUtils", "copy of " + dirName + " failed: " + e);
        }
        return listModelFiles(context, dirName);
    }
}
