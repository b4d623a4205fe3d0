/*
 * Wraps RxHttp to issue GET requests that return JSON, either as Observables or through
 * HttpListener callbacks. initClient must run first: it registers an OkHttpClient with 10-second
 * timeouts and a hook, applyRequestParams, that rewrites relative URLs against
 * UrlBuilder2.liveHost and adds identity headers plus useridx and token to each request.
 * requestJsonMain and fetchJson deliver on the main thread, while requestJson and fetchJsonRaw
 * leave threading to RxHttp. fetchRoomUsers loads the member list for RoomConfig.peerid and maps
 * it to UserInfo objects, yielding an empty list on any error.
 */
package happy.https

import android.annotation.SuppressLint
import android.net.Uri

import happy.application.AppStatus
import happy.entity.LevelInfo
import happy.entity.RoomConfig
import happy.entity.UserInfo
import happy.util.Logger
import happy.util.LiveKeyManager
import happy.util.UrlBuilder2
import happy.util.Utility
import happy.util.prefs.UserPrefs

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

import rxhttp.RxHttp
import rxhttp.wrapper.param.Param

object HttpManager {
    private var tag = "HttpManager"

    /**
     * fetchRoomUsers uses this so that network or parse failures reach subscribers as an empty
     * list; the throwable itself is discarded.
     */
    private fun emptyListOnError(e: Throwable): List<UserInfo> = ArrayList()

    /**
     * Receives either the parsed response or a bare failure signal that carries no exception
     * details.
     */
    interface HttpListener {
        fun onError()
        fun onSuccess(json: JSONObject)
    }

    /**
     * Entries of map are added as request parameters, and results are delivered on the Android
     * main thread.
     */
    @JvmStatic
    @JvmOverloads
    fun requestJsonMain(url: String, map: Map<String, Any?> = mutableMapOf()): Observable<JSONObject> = RxHttp.get(url)
        .addAll(map)
        .asJSONObject()
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Has no observeOn, so subscribers run on whichever thread RxHttp emits on and must switch
     * threads before touching views.
     */
    @JvmStatic
    @JvmOverloads
    fun requestJson(url: String, map: MutableMap<String, Any> = mutableMapOf()): Observable<JSONObject> = RxHttp.get(url)
        .addAll(map)
        .asJSONObject()

    /**
     * Reads the body as a string and parses it in handleResponse so the raw text can be logged.
     * The subscription is not returned, so callers cannot cancel the request.
     */
    @JvmStatic
    fun fetchJson(url: String, listener: HttpListener) {
        RxHttp.get(url)
            .asString()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleResponse(url, listener, response) },
                { e -> handleError(listener, e) }
            )
    }

    /**
     * If the body is not valid JSON, or onSuccess itself throws, RxJava passes that exception to
     * the error lambda, so listener.onError runs instead.
     */
    private fun handleResponse(url: String, listener: HttpListener, response: String) {
        val jsonObject = JSONObject(response)
        Logger.info(tag, url)
        Logger.info(tag, response)
        listener.onSuccess(jsonObject)
    }

    /**
     * Unlike handleRawError, this drops the throwable without logging it.
     */
    private fun handleError(listener: HttpListener, e: Throwable) {
        listener.onError()
    }

    /**
     * Once initClient registers this client, these limits apply to every RxHttp request.
     */
    private fun buildClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Identical to fetchJson except that it has no observeOn, so listener callbacks run off the
     * main thread and must not update views directly.
     */
    @JvmStatic
    fun fetchJsonRaw(url: String, listener: HttpListener) {
        RxHttp.get(url)
            .asString()
            .subscribe(
                { response -> handleRawResponse(url, listener, response) },
                { e -> handleRawError(listener, e) }
            )
    }

    private fun handleRawResponse(url: String, listener: HttpListener, response: String) {
        val jsonObject = JSONObject(response)
        Logger.info(tag, url)
        Logger.info(tag, response)
        listener.onSuccess(jsonObject)
    }

    private fun handleRawError(listener: HttpListener, e: Throwable) {
        Logger.info(tag, "错误信息 " + e.message)
        listener.onError()
    }

    /**
     * Requests made before this call do not pass through applyRequestParams or use the 10-second
     * client.
     */
    @JvmStatic
    @SuppressLint("SuspiciousIndentation")
    fun initClient() {
        val client = buildClient()
        RxHttp.init(client, AppStatus.logEnabled)
        RxHttp.setOnParamAssembly { param -> applyRequestParams(param) }
    }

    /**
     * Runs for every request made through RxHttp.
     */
    private fun applyRequestParams(param: Param<*>): Param<*> {
        // Paths without a host are resolved against the live host; hosts without a scheme get https
        if (param.getSimpleUrl().isNullOrEmpty()) {
            // An empty URL becomes the live host itself.
            param.setUrl(UrlBuilder2.liveHost)
        } else {
            val uri = Uri.parse(param.getSimpleUrl())
            // For example, "user/list" parses with neither a scheme nor a host, so it becomes
            // liveHost + "user/list". No slash is inserted, so one side must supply it.
            if (uri.scheme.isNullOrEmpty() && uri.host.isNullOrEmpty()) {
                param.setUrl(UrlBuilder2.liveHost + param.getSimpleUrl())
            } else if (uri.host.isNullOrEmpty()) {
                // A URL with a scheme but no host gets the same prefix. URLs with both a scheme
                // and a host pass through unchanged.
                param.setUrl(UrlBuilder2.liveHost + param.getSimpleUrl())
            } else if (uri.scheme.isNullOrEmpty()) {
                param.setUrl("https://" + param.getSimpleUrl())
            }
        }
            // These header values are computed on each request, so the key from LiveKeyManager and
            // the language values are fresh every time.
            param.addHeader("package", AppStatus.packageName)
            .addHeader("key",LiveKeyManager.buildLiveKey())
            .addHeader("version", AppStatus.versionCode.toString())
            .addHeader("language", Utility.getLanguage())
            .addHeader("channel", AppStatus.appChannel)
            .addHeader("phonetype", "android")
            .addHeader("User-Agent", "android")
            .addHeader("source", "android")
            .addHeader("lan", Utility.detectLanguage().toString())
          // Credentials are read from UserPrefs at request time, so a login change takes effect on
          // the next request.
          return  param.add("useridx", UserPrefs.getIndex())
            .add("token", UserPrefs.getToken())

    }

    /**
     * onErrorReturn comes before observeOn, so the empty fallback list also arrives on the main
     * thread.
     */
    @JvmStatic
    fun fetchRoomUsers(): Observable<List<UserInfo>> = RxHttp.get(UrlBuilder2.memberListUrl())
        .add("zbidx", RoomConfig.peerid)
        .asJSONObject()
        .map { json -> parseUserList(json) }
        .onErrorReturn { e -> emptyListOnError(e) }
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Only a response whose "code" is "1" yields entries. Any other code, or a missing data array,
     * gives an empty list.
     */
    private fun parseUserList(json: JSONObject): List<UserInfo> {
        val regInfos = ArrayList<UserInfo>()
        try {
            if (json.optString("code") == "1") {
                val array = json.optJSONArray("data")
                if (array != null) {
                    for (i in 0 until array.length()) {
                        val regInfo = parseUserInfo(array.optJSONObject(i))
                        if (regInfo != null) {
                            regInfos.add(regInfo)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return regInfos
    }

    /**
     * Returns null for array elements that are not objects. Missing fields default to "" or 0
     * through the opt getters.
     */
    private fun parseUserInfo(json: JSONObject?): UserInfo? {
        if (json != null) {
            val regInfo = UserInfo()
            regInfo.SetName(json.optString("myname"))
            regInfo.SetID(json.optString("useridx"))
            regInfo.setM_sUserPhoto(json.optString("photo"))
            regInfo.SetLeader(json.optInt("leader"))
            regInfo.SetSex(json.optInt("mysex"))
            regInfo.setMember(json.optInt("roommember"))
            val levelInfo = LevelInfo()
            levelInfo.consumebiglevel = json.optInt("bigConsumptionLevel")
            levelInfo.consumelevel = json.optInt("consumptionlevel")
            levelInfo.noblebiglevel = json.optInt("bigNobleLevel")
            levelInfo.noblelevel = json.optInt("NobleLevel")
            regInfo.setLevelInfo(levelInfo)
            return regInfo
        }
        return null
    }
}
