// Stand-in for the zrh video compressor (com.zrh.video; not served by any registry here): only the members this app calls, written from its callers.
package com.zrh.video;

import java.io.File;

/** Told how a compression proceeds; called on the main thread. */
public interface VideoCompressCallback {
    void onComplete(File file);

    /** @param progress 0..100 */
    void onProgress(float progress);

    void onError(int errorCode, String errorMsg);
}
