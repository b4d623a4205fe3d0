// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.callback;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/** Turns a response body into a value of the given type. */
public interface IConverter {
    <T> T convert(ResponseBody body, Type type, boolean onResultDecoder) throws IOException;
}
