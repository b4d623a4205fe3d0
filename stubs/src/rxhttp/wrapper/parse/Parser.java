// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.parse;

import java.io.IOException;

import okhttp3.Response;

/** Turns an OkHttp response into a value. */
public interface Parser<T> {
    T onParse(Response response) throws IOException;
}
