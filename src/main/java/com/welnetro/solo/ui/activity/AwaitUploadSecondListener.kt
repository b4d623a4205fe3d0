/*
 * Resumes a suspended coroutine when the second upload finishes. onSuccess delivers the nullable
 * data, and onUpdateFail keeps the inherited failure handling before resuming the continuation
 * with the throwable.
 */
package com.welnetro.solo.ui.activity

import com.welnetro.solo.net.listener.ApiResponseUploadListener
import kotlinx.coroutines.CancellableContinuation

class AwaitUploadSecondListener<Any>(private val continuation: CancellableContinuation<Any?>) :
    ApiResponseUploadListener<Any>() {
    override fun onSuccess(data: Any?) {
        continuation.resumeWith(Result.success(data))
    }

    override fun onUpdateFail(throwable: Throwable) {
        super.onUpdateFail(throwable)
        continuation.resumeWith(Result.failure(throwable))
    }
}
