// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import rxhttp.wrapper.CallFactory
import rxhttp.wrapper.parse.Parser
import rxhttp.wrapper.parse.SimpleParser
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** A request that is run and parsed when awaited. */
interface Await<T> {
    suspend fun await(): T
}

/** Runs the call asynchronously and parses the response with [parser]. */
fun <T> CallFactory.toParser(parser: Parser<T>): Await<T> = object : Await<T> {
    override suspend fun await(): T = suspendCancellableCoroutine { cont ->
        val call = newCall()
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    cont.resume(parser.onParse(response))
                } catch (t: Throwable) {
                    cont.resumeWithException(t)
                }
            }
        })
    }
}

inline fun <reified T> CallFactory.toClass(): Await<T> = toParser(object : SimpleParser<T>() {})

// generated from the app's @Parser(name = "JSONObject") JSONObjectParser
@Suppress("UNCHECKED_CAST")
fun CallFactory.toJSONObject(): Await<JSONObject> =
    toParser(AppParsers.newParser(AppParsers.JSON_OBJECT) as Parser<JSONObject>)

/** The value, or the failure, as a Result; cancellation is passed on. */
suspend fun <T> Await<T>.awaitResult(): Result<T> = try {
    Result.success(await())
} catch (e: kotlinx.coroutines.CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}

/** The value, or null when the request fails; cancellation is passed on. */
suspend fun <T> Await<T>.tryAwait(onCatch: ((Throwable) -> Unit)? = null): T? = try {
    await()
} catch (e: kotlinx.coroutines.CancellationException) {
    throw e
} catch (e: Throwable) {
    onCatch?.invoke(e)
    null
}
