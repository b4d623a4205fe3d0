/*
 * Generic Gson envelope holding a status code, a message and a typed payload. Each field accepts
 * both lowercase and capitalized JSON keys.
 */
package happy.entity

import com.google.gson.annotations.SerializedName

class AppResponse<T> {
    @SerializedName(value = "code", alternate = ["Code"])
    var code = 0

    @SerializedName(value = "msg", alternate = ["Msg"])
    var msg: String? = null

    @SerializedName(value = "data", alternate = ["Data"])
    var data: T? = null

}
