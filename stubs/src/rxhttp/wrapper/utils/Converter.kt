// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
@file:JvmName("Converter")
package rxhttp.wrapper.utils

import okhttp3.Response
import rxhttp.wrapper.OkHttpCompat
import rxhttp.wrapper.exception.ExceptionHelper
import java.io.IOException
import java.lang.reflect.Type

/** Converts the body with the converter the request carries (Gson by default). */
@Throws(IOException::class)
fun <R> Response.convert(type: Type): R {
    val body = ExceptionHelper.throwIfFatal(this)
    LogUtil.log(this, null)
    val converter = OkHttpCompat.getConverter(this)
    return converter!!.convert(body, type, false)
}
