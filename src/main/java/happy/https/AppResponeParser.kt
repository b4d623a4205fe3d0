/*
 * RxHttp parser that unwraps an AppResponse envelope around the requested type. It returns data
 * when code is 1. When code is 1 but data is null, it builds a default empty value for the target
 * type. Any other case throws ParseException carrying the code and msg.
 */
package happy.https

import android.util.Log
import com.google.gson.internal.`$Gson$Preconditions`
import com.google.gson.internal.`$Gson$Types`
import happy.entity.AppResponse
import okhttp3.Response
import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.AbstractParser
import rxhttp.wrapper.utils.GsonUtil
import rxhttp.wrapper.entity.ParameterizedTypeImpl
import rxhttp.wrapper.utils.convert
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Registered with RxHttp under the name Response, with List as a wrapper.
 */
@Parser(name = "Response", wrappers = [List::class])
open class AppResponeParser<T : Any?> : AbstractParser<T> {
    protected constructor() : super()
    constructor(type: Type) : super(type) {
        // The type must be non-null and is canonicalized; it becomes T inside AppResponse<T>.
        mType = `$Gson$Types`.canonicalize(`$Gson$Preconditions`.checkNotNull(type))
    }
    private val TAG = "AppResponeParser"

    @Throws(IOException::class)
    override fun onParse(response: Response): T {
        // The body is read as AppResponse<mType>; for example, mType User gives AppResponse<User>.
        val appResponse: AppResponse<T> = response.convert(
            ParameterizedTypeImpl.get(AppResponse::class.java, mType)
        )
        var data: T? = appResponse.data
        if (appResponse.code==1&&data==null){
            val type: Type = mType
            // 接口成功但 data 为空时，按目标类型给出默认 JSON
            val defaultValue: String? = when (type) {
                is ParameterizedType -> {
                    // For generic types the raw class decides: List<User> gives "[]", a raw String
                    // gives an empty string, a non-Class raw type or a primitive gives no default,
                    // and anything else gives "{}".
                    val classType = type.rawType as? Class<*>
                    when {
                        classType == null -> {
                            null
                        }
                        classType == String::class.java -> {
                            ""
                        }
                        // Matches the List interface exactly or any array class.
                        classType == List::class.java || classType.isArray -> {
                            "[]"
                        }
                        classType.isPrimitive -> {
                            null
                        }
                        else -> {
                            "{}"
                        }
                    }
                }
                is Class<*> -> {
                    Log.e(TAG," Class<*> onParse: $type" )
                    when {
                        type == String::class.java -> {
                            ""
                        }
                        type == List::class.java || type.isArray -> {
                            "[]"
                        }
                        // Primitives and their boxed wrappers get no default; for example, Integer
                        // has javaPrimitiveType int, so null data still throws below.
                        type.isPrimitive || type.kotlin.javaPrimitiveType != null -> {
                            null
                        }
                        else -> {
                            "{}"
                        }
                    }
                }
                else -> null
            }
            if (defaultValue!=null){
                // The default JSON is parsed into mType; for example, "[]" becomes an empty list.
                data = GsonUtil.fromJson<T>(defaultValue, mType)
            }
        }
        // A code other than 1, or data that is still null, throws with the code as a string and
        // the server msg.
        if (appResponse.code != 1 || data == null) {
            throw ParseException(
                appResponse.code.toString(),
                appResponse.msg,
                response
            )
        }
        return data
    }
}
