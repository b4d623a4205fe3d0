/*
 * Adapts an OnUpdateListener to ApiResponse results: success passes only the unwrapped data,
 * possibly null, to onSuccess, while failure and progress reports are ignored.
 */
package com.welnetro.solo.net.listener

import com.hjq.http.listener.OnUpdateListener
import com.welnetro.solo.net.ApiResponse

abstract class ApiResponseUploadListener<T>: OnUpdateListener<ApiResponse<T>> {

    override fun onUpdateSuccess(result: ApiResponse<T>) {
        onSuccess(result.data)
    }

    abstract fun onSuccess(data: T?)

    override fun onUpdateFail(throwable: Throwable) {
    }

    /**
     * 更新当前进度
     */
    override fun onUpdateProgressChange(progress: Int) {}

}
