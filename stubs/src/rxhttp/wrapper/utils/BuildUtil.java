// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.utils;

import java.net.URLConnection;

import okhttp3.MediaType;

/** Request-building helpers. */
public class BuildUtil {

    /** The media type guessed from a file name, or null. */
    public static MediaType getMediaType(String fileName) {
        if (fileName == null) return null;
        int index = fileName.lastIndexOf(".") + 1;
        String type = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        if (type == null && index > 0) {
            type = android.webkit.MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(fileName.substring(index).toLowerCase());
        }
        return type != null ? MediaType.parse(type) : null;
    }
}
