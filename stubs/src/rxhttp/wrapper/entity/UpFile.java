// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.entity;

import java.io.File;

/** A file part of a form: field key, file, and the file name sent. */
public class UpFile {

    private final String key;
    private final File file;
    private final String filename;

    public UpFile(String key, File file) {
        this.key = key;
        this.file = file;
        this.filename = file.getName();
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }

    public String getFilename() {
        return filename;
    }
}
