package com.welnetro.solo.net

import android.app.Application
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestHandler
import com.hjq.http.exception.HttpException
import com.hjq.http.request.HttpRequest
import com.welnetro.ext.getGson
import com.welnetro.solo.dataSource.SessionState
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * EasyHttp set up for the 1v1 server: its base url, the session's user on each request, and answers read as [ApiResponse], where a
 * code other than success fails the request with a [ServiceError].
 */
object HttpConfig {

    fun init(context: Application) {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                // Each request names its user by the id and token of the socket login.
                val info = SessionState.outInfo
                val url = chain.request().url.newBuilder()
                    .addQueryParameter("useridx", info.id)
                    .addQueryParameter("token", info.token)
                    .build()
                chain.proceed(chain.request().newBuilder().url(url).build())
            }
            .build()
        EasyConfig.with(client)
            .setServer { ApiEndpoints.baseUrl }
            .setHandler(ResponseHandler())
            .into()
    }

    private class ResponseHandler : IRequestHandler {
        override fun requestSuccess(httpRequest: HttpRequest<*>, response: Response, type: Type): Any? {
            if (type == Response::class.java) return response
            if (!response.isSuccessful) {
                throw HttpException("HTTP ${response.code} ${response.message}")
            }
            val text = response.body?.string() ?: throw HttpException("empty body")
            if (type == String::class.java) return text
            val raw = if (type is ParameterizedType) type.rawType else type
            if (raw == ApiResponse::class.java) {
                val result: ApiResponse<*> = getGson().fromJson(text, type)
                if (!result.isSuccess()) throw ServiceError(result.code, result.msg)
                return result
            }
            // Listeners typed other than ApiResponse still get the envelope checked, then the data.
            val json = JsonParser.parseString(text)
            if (json.isJsonObject && json.asJsonObject.has("code")) {
                val envelope: ApiResponse<Any> = getGson().fromJson(json, object : TypeToken<ApiResponse<Any>>() {}.type)
                if (!envelope.isSuccess()) throw ServiceError(envelope.code, envelope.msg)
                val data = json.asJsonObject.get("data")
                return if (type == Any::class.java) envelope.data else getGson().fromJson(data, type)
            }
            return getGson().fromJson(json, type)
        }

        override fun requestFail(httpRequest: HttpRequest<*>, throwable: Throwable): Throwable = throwable
    }
}
