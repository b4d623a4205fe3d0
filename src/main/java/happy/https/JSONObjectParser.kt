/*
 * RxHttp parser registered as JSONObject; it logs the response and returns its body parsed as an
 * org.json JSONObject.
 */
package happy.https

import rxhttp.wrapper.exception.ExceptionHelper
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.parse.AbstractParser
import rxhttp.wrapper.utils.LogUtil
import java.io.IOException

@Parser(name = "JSONObject")
class JSONObjectParser : AbstractParser<JSONObject>() {
    @Throws(IOException::class)
    override fun onParse(response: Response): JSONObject {
        val body: ResponseBody = ExceptionHelper.throwIfFatal(response)
        LogUtil.log(response, null)
        // A body that is not JSON throws JSONException.
        return JSONObject(body.string())
    }
}
