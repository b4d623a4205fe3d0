// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper;

import okhttp3.Response;
import rxhttp.wrapper.callback.IConverter;

/** Access to what a request carries. */
public class OkHttpCompat {

    /** The converter the request was built with. */
    public static IConverter getConverter(Response response) {
        return response.request().tag(IConverter.class);
    }
}
