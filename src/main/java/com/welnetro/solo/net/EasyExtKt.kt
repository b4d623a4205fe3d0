/*
 * Turns callback-based HTTP requests into suspend calls. Each wrapper resumes with the data or
 * throws the failure, and cancelling the coroutine cancels the request. The variants differ only
 * in which listener type receives the result. getFile turns a path or URI string into a File by
 * its scheme.
 */
package com.welnetro.solo.net

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.FileContentResolver
import com.hjq.http.request.HttpRequest
import com.welnetro.solo.net.im.ImResponseCallBack
import com.welnetro.solo.net.im.ImUploadFail
import com.welnetro.solo.net.listener.ApiResponseUploadListener
import com.welnetro.solo.net.listener.OnApiResponseListener
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend inline fun <reified T> HttpRequest<*>.await(): T {
    return suspendCancellableCoroutine {
        request(object :OnHttpListener<T>{
            override fun onHttpSuccess(data: T) {
                it.resume(data)
            }

            override fun onHttpFail(throwable: Throwable) {
                it.resumeWithException(throwable)
            }
        })

        // Registered after the request starts; a cancelled coroutine cancels the HTTP call.
        it.invokeOnCancellation {
            cancel()
        }
    }
}


suspend inline fun <reified T> HttpRequest<*>.awaitApiResponse(): T {
    return suspendCancellableCoroutine {
        request( object :OnApiResponseListener<T>{
            override fun onSuccess(data: T?) {
                // A null body passes this cast only when T is a nullable type.
                it.resume(data as T)
            }

            override fun onHttpFail(throwable: Throwable) {
                it.resumeWithException(throwable)
            }
        })
        it.invokeOnCancellation {
            cancel()
        }
    }
}


suspend inline fun <reified T> HttpRequest<*>.awaitIMUpload(showTip:Boolean): T {
    return suspendCancellableCoroutine {
        request(object :ImResponseCallBack<T>(showTip){
            override fun onSuccess(data: T?) {
                it.resume(data as T)
            }

            override fun onHttpFail(throwable: Throwable) {
                // The parent callback runs its own failure handling, using showTip, before the
                // coroutine gets an ImUploadFail that wraps this listener and the cause.
                super.onHttpFail(throwable)
                it.resumeWithException(ImUploadFail(this,throwable))
            }
        })
        it.invokeOnCancellation {
            cancel()
        }
    }
}



suspend inline fun <reified T> HttpRequest<*>.awaitUpload(): T {
    return suspendCancellableCoroutine {
        request(object :ApiResponseUploadListener<T>(){
            override fun onSuccess(data: T?) {
                it.resume(data as T)
            }

            // Upload failures arrive here instead of through onHttpFail.
            override fun onUpdateFail(throwable: Throwable) {
                super.onUpdateFail(throwable)
                it.resumeWithException(throwable)
            }
        })
        it.invokeOnCancellation {
            cancel()
        }
    }
}



fun String.getFile(context: Context): File {
    val contentUri = Uri.parse(this)
    return when (contentUri.scheme) {
        ContentResolver.SCHEME_CONTENT -> FileContentResolver(context, contentUri)
        ContentResolver.SCHEME_FILE -> contentUri.toFile()
        else -> File(this)
    }
}
