/*
 * Turns a greet upload's callbacks into a coroutine result. Success resumes with nullable data,
 * matching the continuation's Any? type, and onUpdateFail calls the superclass before resuming
 * with the failure.
 */
package com.welnetro.solo.ui.activity

import com.welnetro.solo.net.listener.ApiResponseUploadListener
import kotlinx.coroutines.CancellableContinuation

class AwaitUploadGreetListener<Any>(private val continuation: CancellableContinuation<Any?>) :
    ApiResponseUploadListener<Any>() {
    override fun onSuccess(data: Any?) {
        continuation.resumeWith(Result.success(data))
    }

    override fun onUpdateFail(throwable: Throwable) {
        super.onUpdateFail(throwable)
        continuation.resumeWith(Result.failure(throwable))
    }
}
