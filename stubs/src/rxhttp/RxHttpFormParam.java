// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp;

import rxhttp.wrapper.param.FormParam;

/** RxHttp over a FormParam. */
public class RxHttpFormParam extends RxHttp<FormParam, RxHttpFormParam> {

    public RxHttpFormParam(FormParam param) {
        super(param);
    }

    public RxHttpFormParam addFile(rxhttp.wrapper.entity.UpFile upFile) {
        param.addFile(upFile);
        return this;
    }

    public RxHttpFormParam addFiles(String key, java.util.List<? extends java.io.File> files) {
        param.addFiles(key, files);
        return this;
    }

    public RxHttpFormParam addPart(android.content.Context context, String key, android.net.Uri uri) {
        param.addPart(context, key, uri);
        return this;
    }
}
