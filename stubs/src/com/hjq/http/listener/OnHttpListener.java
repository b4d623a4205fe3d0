// Stand-in for EasyHttp (com.github.getActivity:EasyHttp 12.x; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.http.listener;

import com.hjq.http.config.IRequestApi;

/** Receives the result of a request on the main thread. */
public interface OnHttpListener<T> {

    default void onHttpStart(IRequestApi api) {
    }

    default void onHttpSuccess(T result, boolean cache) {
        onHttpSuccess(result);
    }

    void onHttpSuccess(T result);

    void onHttpFail(Throwable throwable);

    default void onHttpEnd(IRequestApi api) {
    }
}
