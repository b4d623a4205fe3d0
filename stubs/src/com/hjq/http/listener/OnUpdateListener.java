// Stand-in for EasyHttp (com.github.getActivity:EasyHttp 12.x; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.http.listener;

/** A listener of an upload, with its progress. */
public interface OnUpdateListener<T> extends OnHttpListener<T> {

    @Override
    default void onHttpSuccess(T result) {
        onUpdateSuccess(result);
    }

    @Override
    default void onHttpFail(Throwable throwable) {
        onUpdateFail(throwable);
    }

    void onUpdateProgressChange(int progress);

    void onUpdateSuccess(T result);

    void onUpdateFail(Throwable throwable);
}
