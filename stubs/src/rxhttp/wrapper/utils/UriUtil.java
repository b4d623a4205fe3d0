// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.utils;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;

/** Uri helpers. */
public class UriUtil {

    /** The length of the content behind the Uri, or -1 when unknown. */
    public static long length(Uri uri, ContentResolver contentResolver) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = contentResolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (index >= 0 && !cursor.isNull(index)) return cursor.getLong(index);
            }
        } catch (Exception ignore) {
        }
        try (AssetFileDescriptor fd = contentResolver.openAssetFileDescriptor(uri, "r")) {
            if (fd != null) return fd.getLength();
        } catch (Exception ignore) {
        }
        return -1;
    }
}
