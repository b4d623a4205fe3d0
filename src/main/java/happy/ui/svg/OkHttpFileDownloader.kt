/*
 * Gives SVGAParser an OkHttp-based downloader. resume enqueues an asynchronous GET for the URL and
 * returns a function that cancels that call. DownloadCallback sends each result to failure or
 * complete: a non-success response is closed and reported with its status code, and a success
 * hands the body stream to complete.
 */
package happy.ui.svg

import com.opensource.svgaplayer.SVGAParser
import happy.util.Logger
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * @Description: svg下载工具
 */
class OkHttpFileDownloader : SVGAParser.FileDownloader() {

    /**
     * Built on the first resume and then reused for every later download by this instance, with
     * 20-second connect, read and write timeouts.
     */
    private val client by lazy(HttpClientFactory)

    override fun resume(
        url: URL,
        complete: (inputStream: InputStream) -> Unit,
        failure: (e: Exception) -> Unit
    ): () -> Unit {
        val call = client.newCall(Request.Builder().url(url).build())
        Logger.error("SVGAParser", "resume: " + url)
        // OkHttp runs the callbacks on its own worker threads, so complete and failure run off the
        // caller's thread.
        call.enqueue(DownloadCallback(failure, complete))
        return CancelAction(call)
    }

    private object HttpClientFactory : () -> OkHttpClient {

        override fun invoke() = OkHttpClient.Builder()
            .connectTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .build()

    }

    private class DownloadCallback(
        private val failure: (e: Exception) -> Unit,
        private val complete: (inputStream: InputStream) -> Unit
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            Logger.error("SVGAParser", "onFailure: " + e.message)
            failure(e)
        }

        override fun onResponse(call: Call, response: Response) {
            Logger.error("SVGAParser", "onResponse: ")
            if (!response.isSuccessful) {
                response.close()
                // For example, a 404 reply is reported as "HTTP 404".
                failure(IOException("HTTP " + response.code))
                return
            }
            // A successful response with no body is reported as a plain Exception.
            response.body?.let {
                complete(it.byteStream())
            } ?: failure(Exception())
        }

    }

    private class CancelAction(private val call: Call) : () -> Unit {
        override fun invoke() {
            call.cancel()
        }
    }

}
