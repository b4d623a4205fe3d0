package com.welnetro.solo.net.listener;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.welnetro.solo.net.ApiResponse;

/**
 * An EasyHttp listener of a 1v1 request: the answer is read as {@link ApiResponse} and only its
 * data is handed on.
 */
public interface OnApiResponseListener<T> extends OnHttpListener<ApiResponse<T>> {

    void onSuccess(T data);

    @Override
    default void onHttpSuccess(ApiResponse<T> result) {
        onSuccess(result == null ? null : result.getData());
    }

    @Override
    default void onHttpFail(Throwable throwable) {
    }

    @Override
    default void onHttpEnd(IRequestApi api) {
    }
}
