// Stand-in for the zrh video compressor (com.zrh.video; not served by any registry here): only the members this app calls, written from its callers.
package com.zrh.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes a video to outDir/fileName. The re-encoding (MediaCodec) of the library is not here: the
 * video is copied as it is, with progress reported by the bytes copied.
 */
public final class VideoCompressUtils {
    public static final int ERROR_IO = -1;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private VideoCompressUtils() {
    }

    public static void compress(Context context, Uri uri, File outDir, String fileName, VideoCompressCallback callback) {
        Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            File out = new File(outDir, fileName);
            try {
                long total = -1;
                try (android.content.res.AssetFileDescriptor fd = appContext.getContentResolver().openAssetFileDescriptor(uri, "r")) {
                    if (fd != null) {
                        total = fd.getLength();
                    }
                } catch (Exception ignored) {
                }
                if (!outDir.exists() && !outDir.mkdirs()) {
                    throw new java.io.IOException("cannot create " + outDir);
                }
                try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                     OutputStream os = new FileOutputStream(out)) {
                    if (in == null) {
                        throw new java.io.IOException("cannot open " + uri);
                    }
                    byte[] buffer = new byte[64 * 1024];
                    long copied = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                        copied += n;
                        if (total > 0) {
                            float progress = Math.min(100f, copied * 100f / total);
                            MAIN.post(() -> callback.onProgress(progress));
                        }
                    }
                }
                MAIN.post(() -> {
                    callback.onProgress(100f);
                    callback.onComplete(out);
                });
            } catch (Exception e) {
                out.delete();
                String message = String.valueOf(e.getMessage());
                MAIN.post(() -> callback.onError(ERROR_IO, message));
            }
        });
    }
}
