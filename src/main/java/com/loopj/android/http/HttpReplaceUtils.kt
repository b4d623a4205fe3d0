/*
 * Bridges loopj-style response handlers onto RxHttp. get and post build an RxHttp request from
 * RequestParams, then choose a subscription path by handler type. A TextHttpResponseHandler
 * receives the body read as a string and re-encoded to bytes, with status 200 on success. An
 * AsyncHttpResponseHandler receives the raw bytes and the real status code. Callbacks run on the
 * Android main thread and always get the shared empty header array; text failures report the
 * status from an HttpStatusCodeException or -1, and byte failures always report -1.
 */
package com.loopj.android.http

import android.annotation.SuppressLint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import okhttp3.Response
import org.apache.http.message.BasicHeader
import rxhttp.RxHttp
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.param.Param
import rxhttp.wrapper.entity.UpFile
import java.io.File

object HttpReplaceUtils {
    /**
     * Empty and shared by every callback, so no response headers are ever passed to handlers.
     */
    val baseHeader = arrayOf<BasicHeader>()
    @JvmOverloads
    fun get(
        url: String,
        params: RequestParams? = null,
        repsoneHandler: ResponseHandlerInterface
    ) {
        // GET requests are tagged with the url. POST requests use tag, which may be null.
        var rxHttp = RxHttp.get(url)
            .tag(url)
            .apply {
                // Each plain name/value pair is added to the request; null params add nothing.
                params?.paramsList?.forEach {
                    add(it.name, it.value)
                }
            }
        // The text branch is tested first, so a handler of both types takes the string path. A
        // handler of neither type is never subscribed, so no request is sent.
        when (repsoneHandler) {
            is TextHttpResponseHandler -> {
                subscribeString(rxHttp, repsoneHandler)
            }

            is AsyncHttpResponseHandler -> {
                subscribeByteArray(
                    rxHttp,
                    repsoneHandler
                )
            }
        }
    }

    @JvmOverloads
    fun post(
        url: String,
        tag: String? = null,
        params: RequestParams? = null,
        repsoneHandler: ResponseHandlerInterface
    ) {
        // Builds a form POST from plain values, then single files, then file lists, in that order.
        // Each group is skipped when params or its map is null.
        var rxHttp = RxHttp.postForm(url)
            .tag(tag)
            .apply {
                params?.paramsList?.forEach {
                    add(it.name, it.value)
                }
            }
            .apply {
                params?.fileParams?.forEach {
                    // Each single file goes in with its map key as the form field name.
                    addFile(
                        UpFile(
                            it.key,
                            it.value.file
                        )
                    )
                }
            }
            .apply {
                params?.fileArrayParams?.forEach {
                    addFiles(
                        it.key,
                        fileWraperToFile(
                            it.value
                        )
                    )
                }
            }
        when (repsoneHandler) {
            is TextHttpResponseHandler -> {
                subscribeString(rxHttp, repsoneHandler)
            }

            is AsyncHttpResponseHandler -> {
                subscribeByteArray(
                    rxHttp,
                    repsoneHandler
                )
            }
        }
    }

    /**
     * Keeps only each wrapper's File, in the same order.
     */
    private fun fileWraperToFile(value: List<RequestParams.FileWrapper>): List<File> {
        return value.map {
            it.file
        }
    }

    /**
     * The returned Disposable is not kept, so the request cannot be cancelled from here; the lint
     * suppression covers that.
     */
    @SuppressLint("CheckResult")
    private fun <T : Param<*>, R : RxHttp<*, *>> subscribeString(
        rxHttp: RxHttp<T, R>,
        handler: TextHttpResponseHandler
    ) {
        // The body is read as a String off the main thread, and observeOn moves both callbacks
        // onto the main thread.
        rxHttp
            .asString()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                callBackSuccessHandler(
                    it,
                    handler
                )
            }, {
                callBackErrorHandler(
                    it,
                    handler
                )
            })

    }

    private fun callBackErrorHandler(error: Throwable, handler: TextHttpResponseHandler) {

        // Only an HttpStatusCodeException carries a status code; any other error maps to -1.
        val code = when (error) {
            is HttpStatusCodeException -> {
                error.statusCode.toInt()
            }

            else -> {
                -1
            }
        }
        // The response body is reported as an empty string, not as the server's error body.
        handler.onFailure(
            code,
            baseHeader,
            "",
            error
        )
    }

    private fun callBackSuccessHandler(
        body: String?,
        handler: TextHttpResponseHandler
    ) {
        // Success is always reported as 200 whatever the real status. The string is re-encoded as
        // UTF-8 bytes, and a null body becomes an empty array.
        body?.let { s ->
            handler.onSuccess(
                200,
                baseHeader,
                s.toByteArray()
            )
        } ?: run {
            handler.onSuccess(
                200,
                baseHeader,
                byteArrayOf()
            )
        }
    }

    private fun <T : Param<*>, R : RxHttp<*, *>> subscribeByteArray(
        rxHttp: RxHttp<T, R>,
        handler: AsyncHttpResponseHandler
    ) {
        // Maps each OkHttp response to its status code and body bytes; a null body yields a null
        // second element.
        rxHttp
            .asOkResponse()
            .map { r: Response -> r.code to r.body?.bytes() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: Pair<Int, ByteArray?>? ->
                response?.run {
                    // Reports the real status code. The body is read before switching to the main
                    // thread, and an OkHttp body can be read only once.
                    handler.onSuccess(
                        first,
                        baseHeader,
                        second
                    )
                } ?: run {
                    // Reached only when the emitted pair is null, and reported as -1 with a fixed
                    // message.
                    handler.onFailure(
                        -1,
                        baseHeader,
                        null,
                        Throwable("数据格式错误")
                    )
                }
            }, {
                // Any transport or mapping error is reported as -1 with no body.
                handler.onFailure(
                    -1,
                    baseHeader,
                    null,
                    it
                )
            })
    }
}
