/*
 * RxHttp parser for encrypted responses. It reads the body as a JSONObject and hands it to
 * GeneralUtils.decryptResponse. The decrypted text is wrapped in a new body with the original
 * content type. That body is then converted into the requested type by the response's converter.
 */
package happy.https

import com.google.gson.internal.`$Gson$Preconditions`
import com.google.gson.internal.`$Gson$Types`
import happy.util.GeneralUtils
import rxhttp.wrapper.OkHttpCompat
import rxhttp.wrapper.exception.ExceptionHelper
import happy.util.Logger
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.parse.AbstractParser
import java.io.IOException
import java.lang.reflect.Type

/**
 * @Description: DecryptResponse解密
 */
@Parser(name = "DecryptResponse", wrappers = [List::class])
open class DecryptJSONParser<T> //List<T>|Map<K, V>|JavaBean<T>, 支持任意类型，可自行扩展
    : AbstractParser<T> {
    protected constructor() : super() {}
    constructor(type: Type) : super(type) {
        // The type must be non-null and is canonicalized before it is stored as mType.
        mType = `$Gson$Types`.canonicalize(`$Gson$Preconditions`.checkNotNull(type))
    }

    @Throws(IOException::class)
    override fun onParse(response: Response): T? {
        val body = ExceptionHelper.throwIfFatal(response)
        // string() consumes the body, so it can be read only here; a body that is not JSON throws
        // JSONException.
        val decryptJSONObject = JSONObject(body.string()) // 调用者要解密的JSONObject数据（如：json为加密后的数据，调用者使用如下代码进行解密）
        Logger.error("RxHttp","解密之前: $decryptJSONObject")
        val decryptContent =
            GeneralUtils.decryptResponse(decryptJSONObject)
        val converter = OkHttpCompat.getConverter(response)
        Logger.error("RxHttp","解密之后: $decryptContent")
        val decryptedBody: ResponseBody =
            ResponseBody.create(body.contentType(), decryptContent)
        // converter!! throws if the response carries no converter.
        return converter!!.convert(decryptedBody, mType, false)
    }
}
