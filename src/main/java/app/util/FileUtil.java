package app.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * File utilities
 */
@SuppressWarnings("WeakerAccess")
public class FileUtil {

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private FileUtil() {
    }

    /**
     * Creates dir
     *
     * @param path dir to create
     * @return desired dir if it was already there or created,
     * null otherwise.
     */
    public static File createDirs(File path) {
        // A null path goes straight to the error log and returns null.
        if (path != null) {
            if (path.exists()) {
                Log.d(FileUtil.class.getSimpleName(), "Dir already exists");
                return path;
            }
            try {
                // Also creates any missing parent dirs; false means the dir was not made.
                if (path.mkdirs()) {
                    Log.d(FileUtil.class.getSimpleName(), "Dirs are successfully created");
                    return path;
                } else {
                    Log.e(FileUtil.class.getSimpleName(), "Dirs are NOT created! Please check permission write to external storage!");
                }
            } catch (Exception e) {
                // Exceptions from mkdirs are logged, and the method then falls through to return
                // null.
                Timber.e(e);
            }
        }
        Log.e(FileUtil.class.getSimpleName(), "File is null or unable to create dirs");

        return null;
    }

    /**
     * This method creates a new file. If the specified name
     * is used by an existing file, it retries with "1" prepended to the name.
     *
     * @param path File path
     * @param fileName File name
     * @return the created file, or null if path is null or the file could not be created
     */
    public static File createFile(File path, String fileName) {
        if (path != null) {
            // The result is ignored, so the file is still attempted if the dir could not be made.
            createDirs(path);
            Log.d(FileUtil.class.getSimpleName(), "createFile path = " + path.getAbsolutePath() + " fileName = " + fileName);
            File file = new File(path, fileName);
            boolean fileCreated;
            if (!file.exists()) {
                try {
                    fileCreated = file.createNewFile();
                    // False means the name was taken between the exists check and this call; that
                    // existing file is then returned.
                    if (fileCreated) {
                        Log.i(FileUtil.class.getSimpleName(), "The file was successfully created! - " + file.getAbsolutePath());
                    } else {
                        Log.i(FileUtil.class.getSimpleName(), "The file exist! - " + file.getAbsolutePath());
                    }
                } catch (IOException e) {
                    Log.e(FileUtil.class.getSimpleName(), "Failed to create the file.", e);
                    return null;
                }
                // This is only logged; an unwritable file is still returned.
                if (!file.canWrite()) {
                    Log.e(FileUtil.class.getSimpleName(), "The file can not be written.");
                }
                return file;
            } else {
                Log.e(FileUtil.class.getSimpleName(), "File already exists!! Please rename file!");
                Log.i(FileUtil.class.getSimpleName(), "Renaming file");
                // Each clash prepends another "1", e.g. "a.txt" → "1a.txt" → "11a.txt", until a
                // free name is found.
                return createFile(path, "1" + fileName);
            }
        }
        return null;
    }
}
