/*
 * Timber tree that ignores priority and message. Only when a throwable is given does it write the
 * throwable's message, every stack frame and its cause to Logcat at error level.
 */
package com.welnetro.solo.config

import android.annotation.SuppressLint
import android.util.Log

import timber.log.Timber

class CrashReportingTree  : Timber.Tree() {
    private val tag = "CrashReportingTree"


    @SuppressLint("LogNotTimber")
    override fun  log(priority: Int, subTag: String?, message: String, throwable: Throwable?) {
        if (throwable != null) {
            Log.e(tag,"================Exception"+throwable.localizedMessage+"=========================")
            throwable.stackTrace.forEach {
                Log.e("StackTrace", it.toString())
            }
            // The cause is logged under the caller's tag, not this tree's tag.
            throwable.cause?.let {
                Log.e(subTag,"cause $it")
            }
            Log.e(tag,"======================================================")
        }
    }
}
