// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Fails on a missing body or a non-2xx status. */
public class ExceptionHelper {

    public static ResponseBody throwIfFatal(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) throw new HttpStatusCodeException(response);
        if (!response.isSuccessful()) throw new HttpStatusCodeException(response, body.string());
        return body;
    }
}
