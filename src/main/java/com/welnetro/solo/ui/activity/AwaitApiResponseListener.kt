/*
 * Bridges a callback-style API response listener to a suspended coroutine: a failed HTTP call
 * resumes it with the throwable, and success resumes it with the data.
 */
package com.welnetro.solo.ui.activity

import com.welnetro.solo.net.listener.OnApiResponseListener
import kotlinx.coroutines.CancellableContinuation

// 将回调结果交给挂起的协程
class AwaitApiResponseListener<T>(private val continuation: CancellableContinuation<T>) :
    OnApiResponseListener<T> {
    override fun onHttpFail(throwable: Throwable) {
        continuation.resumeWith(Result.failure(throwable))
    }

    override fun onSuccess(data: T) {
        continuation.resumeWith(Result.success(data))
    }
}
