// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.entity

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** A ParameterizedType built at run time, e.g. AppResponse<T> for a parser's T. */
class ParameterizedTypeImpl(
    private val rawType: Type,
    private val actualTypeArguments: Array<out Type>,
    private val ownerType: Type? = null
) : ParameterizedType {

    override fun getRawType(): Type = rawType
    override fun getOwnerType(): Type? = ownerType
    override fun getActualTypeArguments(): Array<out Type> = actualTypeArguments

    override fun equals(other: Any?): Boolean = other is ParameterizedType &&
        rawType == other.rawType && ownerType == other.ownerType &&
        actualTypeArguments.contentEquals(other.actualTypeArguments)

    override fun hashCode(): Int = actualTypeArguments.contentHashCode() xor rawType.hashCode()

    override fun toString(): String = rawType.typeName +
        actualTypeArguments.joinToString(", ", "<", ">") { it.typeName }

    companion object {
        @JvmStatic
        fun get(rawType: Type, vararg actualTypeArguments: Type): ParameterizedTypeImpl =
            ParameterizedTypeImpl(rawType, actualTypeArguments)
    }
}
