// Stand-in for EasyHttp (com.github.getActivity:EasyHttp 12.x; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.http.exception;

/** The request was cancelled. */
public class CancelException extends HttpException {

    public CancelException(String message) {
        super(message);
    }

    public CancelException(String message, Throwable cause) {
        super(message, cause);
    }
}
