/*
 * Resumes a suspended coroutine from an OnHttpListener: onHttpFail resumes it with the throwable,
 * and onHttpSuccess resumes it with the converted data. Any is the class's own type parameter.
 */
package com.welnetro.solo.ui.activity

import com.hjq.http.listener.OnHttpListener
import kotlinx.coroutines.CancellableContinuation

class AwaitUpdateUserListener<Any>(private val continuation: CancellableContinuation<Any>) :
    OnHttpListener<Any> {
    override fun onHttpFail(throwable: Throwable) {
        continuation.resumeWith(Result.failure(throwable))
    }

    /**
     * 请求成功回调
     *
     * @param data  已经被转换好的实体类对象
     */
    override fun onHttpSuccess(data: Any) {
        continuation.resumeWith(Result.success(data))
    }
}
