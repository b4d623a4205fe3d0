// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

/** A response the parser refused, with the server's code and message. */
public class ParseException extends IOException {

    private final String errorCode;
    private final String requestUrl;

    public ParseException(String code, String message, Response response) {
        super(message);
        this.errorCode = code;
        this.requestUrl = response != null ? response.request().url().toString() : null;
    }

    @Override
    public String toString() {
        return getClass().getName() + ": code=" + errorCode + " msg=" + getMessage() + " (" + requestUrl + ")";
    }
}
