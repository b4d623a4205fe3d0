/*
 * Builds EasyHttp POST requests for the app's call, blacklist, profile, gift, filter, live-mode
 * and user-detail endpoints and returns them unsent, so callers attach their own listener and call
 * request(). Two companion methods send requests themselves. refreshToken chains a user-detail
 * fetch after the token call and stores the result in SessionState.anchorDetail. refreshCount
 * suspends an IO coroutine on the free-call-count endpoint and writes the parsed number to
 * SessionState.freeCallCount under the shared session lock.
 */
package com.welnetro.solo.dataSource

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.request.HttpRequest
import com.welnetro.solo.bean.UserAnchorDetail
import com.welnetro.solo.net.ApiEndpoints
import com.welnetro.solo.net.listener.OnApiResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class NetSource {

    companion object {
        fun createCallStatusRequest(toUserId: String?, lifecycleOwner: LifecycleOwner
        ): HttpRequest<*> {
            return EasyHttp.post(lifecycleOwner)
                .api(ApiEndpoints.callPath)
                .addParams("to_user_id", toUserId)
                .addParams("call_type", 0)
        }

        @JvmStatic
        fun createBlackStatusRequest(blackUserId: String,status:Int, lifecycleOwner:LifecycleOwner
        ): HttpRequest<*> {
            return EasyHttp.post(lifecycleOwner)
                .api(ApiEndpoints.updateBlacklistPath)
                .addParams("dist_user_id", blackUserId)
                .addParams("status", status)
                .addParams("sex", SessionState.outInfo.socketSex)
        }
        @JvmStatic
        fun createBlockRequest(blackUserId: String?, lifecycleOwner:LifecycleOwner
        ): HttpRequest<*> {
            return EasyHttp.post(lifecycleOwner)
                .api(ApiEndpoints.isBlackDistPath)
                .addParams("dist_user_id", blackUserId)
                .addParams("sex", SessionState.outInfo.socketSex)

        }
        @JvmStatic
        fun createUpdateProfileRequest(gender: Int, nick: String?, head: String?, contryCode: String?, age: Int?, lifecycleOwner: LifecycleOwner?
        ): HttpRequest<*> {
            return EasyHttp.post(lifecycleOwner)
                .api(ApiEndpoints.completeUserInfoPath)
                .addParams("gender", gender)
                .addParams("nick", nick)
                .addParams("head_img", head)
                .addParams("country_code", contryCode)
                .addParams("age", age)

        }
        @JvmStatic
        fun createSendPropRequest(guid: String?, toUserId:String,  propId: Int, propNum:Int, chatScenario:Int, lifecycleOwner: LifecycleOwner
        ): HttpRequest<*> {
            val sendGift= EasyHttp.post(lifecycleOwner)
                .api(ApiEndpoints.sendGiftPath)
                .addParams("prop_id", propId)
                .addParams("prop_num", propNum)
                .addParams("to_user_id", toUserId)
                .addParams("chat_scenario", chatScenario)
            // guid is attached only for chat scenario 1 and only when it is non-empty; for example
            // chatScenario 1 with a null guid, or chatScenario 2 with any guid, sends no guid
            // parameter.
            if(chatScenario==1 && (!guid.isNullOrEmpty())){
                sendGift.addParams("guid",guid)
            }
            return sendGift
        }
        @JvmStatic
        fun createFilterRequest(lifecycleOwner: LifecycleOwner?,userId:String): HttpRequest<*> {
            return EasyHttp.post(lifecycleOwner)
                .api(ApiEndpoints.userInfoPath)
                .addParams("filter_user_id", userId)

        }
        @JvmStatic
        fun createCallRequest(call_type: Int, toUserId: String, lifecycleOwner: LifecycleOwner
        ): HttpRequest<*> {
            return EasyHttp.post(lifecycleOwner)
                .api(ApiEndpoints.answerCallPath)
                .addParams("call_type", call_type)
                .addParams("call_user_id", toUserId)
        }
        @JvmStatic
        fun createLiveModeRequest(lifecycleOwner:LifecycleOwner?,mode: Int): HttpRequest<*> {
            return EasyHttp.post(lifecycleOwner)
                .api(ApiEndpoints.livingOrderStatusPath)
                .addParams("live_model", mode)
        }
        /**
         * The endpoint and user id come from a UserDetailApi object rather than an api path plus
         * addParams.
         */
        fun createUserDetailRequest(userId: String?,lifecycleOwner: LifecycleOwner?
        ): HttpRequest<*> {
            return EasyHttp.post(lifecycleOwner)
                .api(UserDetailApi(userId))
        }

        @JvmStatic
        fun refreshToken(token: String) {
            // Sent with no lifecycle owner; the response string is ignored in onSuccess, and the
            // follow-up work happens in onHttpEnd.
            EasyHttp.post()
                .api(ApiEndpoints.refreshTokenPath)
                .addParams("token", token)
                .request(object : OnApiResponseListener<String?> {
                    override fun onHttpEnd(api: IRequestApi) {
                        super.onHttpEnd(api)
                        // The detail fetch starts from onHttpEnd, once the refresh call finishes,
                        // and reads SessionState.outInfo.id at that moment; a null detail leaves
                        // the stored anchorDetail unchanged.
                        val  detialRequest = createUserDetailRequest(
                            SessionState.outInfo.id,
                            null
                        )
                        detialRequest.request(object : OnApiResponseListener<UserAnchorDetail?> {
                            override fun onSuccess(data: UserAnchorDetail?) {
                                if(data!=null){

                                    SessionState.anchorDetail = data
                                }
                            }

                        })
                    }
                    override fun onSuccess(data: String?) {
                    }
                })
        }
        /**
         * Keeps userId as a private field; getApi returns only the fixed anchor info path.
         */
        class UserDetailApi(private val userId: String?) : IRequestApi {
            override fun getApi(): String =ApiEndpoints.anchorInfoPath
        }

        /**
         * Runs on an IO coroutine and holds the session lock while the count is written, so it is
         * serialized with updateFreeCallCount (a lock held across the fetch's suspension would be
         * left held by another thread).
         */
        fun refreshCount(){
            CoroutineScope(Dispatchers.IO).launch {

                try {

                    val api = EasyHttp.post().api(ApiEndpoints.freeCallsCountPath)
                    // Bridges the callback API into the coroutine: failure resumes with the
                    // throwable, which the catch below swallows, and success resumes with the raw
                    // data.
                    val countData = suspendCancellableCoroutine<Any?> { continuation ->
                        api.request(object : OnApiResponseListener<Any?> {
                            override fun onHttpFail(throwable: Throwable) {
                                continuation.resumeWithException(throwable)
                            }

                            override fun onSuccess(data: Any?) {
                                continuation.resume(data)
                            }
                        })
                        // If the coroutine is cancelled while waiting, the pending EasyHttp call
                        // is cancelled too.
                        continuation.invokeOnCancellation { EasyHttp.cancel(api) }
                    }
                    // A null response skips parsing and locking; otherwise the data is cast to a
                    // JSON string, and a missing num key yields optInt's default 0, e.g. {"num":3}
                    // sets freeCallCount to 3.
                    countData?.let { jsonObj->
                        var data=jsonObj as String

                        val jsonObject = JSONObject(data)
                        // No suspension point lies between taking the lock here and the finally
                        // block, so the thread that locked is the one that checks and unlocks.
                        SessionState.getLock().lock()
                        SessionState.freeCallCount = jsonObject.optInt("num")

                   }
                } catch (e: Exception) {
                } finally {
                    Log.e("lock", "refreshCount: "+SessionState.getLock().isHeldByCurrentThread )
                    // The lock is taken only on the parse path, so this check skips unlocking when
                    // a null response, a cast or JSON error, or a failed request left it untaken.
                    if (SessionState.getLock().isHeldByCurrentThread) {
                        SessionState.getLock().unlock()
                    }

                }
            }
        }

    }
}
