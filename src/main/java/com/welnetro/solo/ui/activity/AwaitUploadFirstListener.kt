/*
 * Resumes a suspended coroutine from an upload listener. onSuccess passes the possibly null data
 * through, and onUpdateFail first runs the base class handling, then resumes with the throwable.
 */
package com.welnetro.solo.ui.activity

import com.welnetro.solo.net.listener.ApiResponseUploadListener
import kotlinx.coroutines.CancellableContinuation

class AwaitUploadFirstListener<Any>(private val continuation: CancellableContinuation<Any?>) :
    ApiResponseUploadListener<Any>() {
    override fun onSuccess(data: Any?) {
        continuation.resumeWith(Result.success(data))
    }

    override fun onUpdateFail(throwable: Throwable) {
        super.onUpdateFail(throwable)
        continuation.resumeWith(Result.failure(throwable))
    }
}
