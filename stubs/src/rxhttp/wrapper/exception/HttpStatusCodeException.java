// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

/** A response whose status is not 2xx (or that has no body). */
public class HttpStatusCodeException extends IOException {

    private final String statusCode;
    private final String requestUrl;
    private final String result;

    public HttpStatusCodeException(Response response) {
        this(response, null);
    }

    public HttpStatusCodeException(Response response, String result) {
        super(response.message());
        this.statusCode = String.valueOf(response.code());
        this.requestUrl = response.request().url().toString();
        this.result = result;
    }

    public String getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return getClass().getName() + ": " + statusCode + " " + getMessage() + " (" + requestUrl + ")"
                + (result != null ? "\n" + result : "");
    }
}
