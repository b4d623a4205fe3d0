/*
 * Runs a TikTok OAuth login with a PKCE code verifier. startLogin obtains a verifier from
 * LoginPrefs and opens authorization in the TikTok app or a Chrome tab. The returned Intent must
 * then be handed to onActivityResult, which reads the verifier back. The auth code and that
 * verifier are exchanged for a token, and the token is used to fetch the user's basic profile.
 * Both requests run in the activity's lifecycleScope behind a loading dialog, and each result
 * reaches the listener with 13 as its first argument.
 */
package happy.aboard

import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tiktok.open.sdk.auth.AuthApi
import com.tiktok.open.sdk.auth.AuthRequest
import com.tiktok.open.sdk.core.appcheck.TikTokAppCheckUtil
import com.zalveren.crystal.R
import dialog.LoadingDialog
import happy.util.Logger
import happy.util.prefs.LoginPrefs
import kotlinx.coroutines.launch
import model.TokenResponse
import model.UserInfoResponse
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.toParser
import rxhttp.wrapper.parse.SimpleParser

/** 获取token method ，默认post
 * */
class TikTokLogin(mContext: FragmentActivity, mListener: LoginCallback) :
    BaseLogin(mContext, mListener) {
    /**
     * Created on first need and reused across attempts, so a repeated exchange does not stack a
     * second dialog while one is showing.
     */
    private var loadingDialog: LoadingDialog? = null

    private val authApi: AuthApi by lazy {
        AuthApi(mContext)
    }

    private val clientKey : String = "YOUR_TIKTOK_CLIENT_KEY"
    private val clientSecret : String = "YOUR_TIKTOK_CLIENT_SECRET"
    /**
     * Only basic user info is requested, which covers the fields asked for in the profile call.
     */
    private val scope : String = "user.info.basic"
    /**
     * Must stay identical across the auth request, the parsing of the response Intent, and the
     * token exchange form.
     */
    private val redirectUri = "https://login.tiktokapp.com/callback"

    private val tokenUrl = "https://open.tiktokapis.com/v2/oauth/token/"
    private val userInfoUrl = "https://open.tiktokapis.com/v2/user/info/"

    private val tag = "TikTokLogin"

    fun startLogin() {
        // This must be the same verifier that onActivityResult later reads from LoginPrefs,
        // because the token endpoint checks the auth code against it.
        val codeVerifier : String = LoginPrefs.getInstance().generateCodeVerifier()
        Log.e(tag, "login")

        val request = AuthRequest(clientKey, scope, redirectUri, codeVerifier, false)
        val authMethod: AuthApi.AuthMethod = if (TikTokAppCheckUtil.isTikTokAppInstalled(activity)) {
            // 如果设备安装官方app，使用app登录
            AuthApi.AuthMethod.TikTokApp
        } else {
            // 如果未安装官方app，打开Chrome tab登录
            AuthApi.AuthMethod.ChromeTab
        }
        authApi.authorize(request, authMethod)
    }

    fun onActivityResult(data: Intent) {
        val codeVerifier : String = LoginPrefs.getInstance().getCodeVerifier()
        Logger.error(tag, "handleActivityResult")

        // A null response is ignored with no listener call.
        val response = authApi.getAuthResponseFromIntent(data, redirectUri)
        if (response != null) {
            val code = response.authCode
            // An empty code with errorCode 0 also ends silently; only a nonzero errorCode reports
            // failure.
            if (code.isNotEmpty()) {
                getUserBasicInfo(code,codeVerifier)
            } else if (response.errorCode != 0) {
                // Prefers errorMsg and falls back to authError; the code is appended with no
                // separator, so message "denied" and code -2 give "denied-2".
                val message = if (response.errorMsg != null) {
                    response.errorMsg
                } else {
                    response.authError
                }
                listener.onFail(13, "$message${response.errorCode}")
            }
        }

    }

    private fun getUserBasicInfo(authCode : String,codeVerifier : String) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        loadingDialog!!.let {
            if (!it.isShowing()) it.showDialog(activity.supportFragmentManager)
        }

        // Bound to the activity lifecycle, so both requests are cancelled if the activity is
        // destroyed mid-flow.
        activity.lifecycleScope.launch {
            // awaitResult wraps success or failure in a Result instead of throwing, so the value
            // and the exception are both checked below.
            val tokenParser = RxHttp.postForm(tokenUrl)
                .setAssemblyEnabled(false)
                .add("code", authCode)
                .add("client_key", clientKey)
                .add("client_secret", clientSecret)
                .add("grant_type", "authorization_code")
                .add("redirect_uri", redirectUri)
                .add("code_verifier", codeVerifier)
                .toClass<TokenResponse>()
                .awaitResult()
            val tokenResponse = tokenParser.getOrNull()
            if (tokenResponse != null) {
                // The dialog closes as soon as the token arrives, before the profile request
                // starts.
                loadingDialog!!.dismiss()
                Log.e(tag, "getUserBasicInfo: ${tokenResponse.tokenType}")

                val userInfoParser = RxHttp.get(userInfoUrl)
                    .setAssemblyEnabled(false)
                    .addHeader("Authorization", "${tokenResponse.tokenType} ${tokenResponse.accessToken}")
                    .add("fields", "open_id,union_id,avatar_url,display_name")
                    .toParser(object : SimpleParser<UserInfoResponse>() {})
                    .awaitResult()
                val userInfoResponse = userInfoParser.getOrNull()
                if (userInfoResponse != null) {
                    val data = userInfoResponse.user
                    data?.let {
                        Logger.error(tag, "getUserBasicInfo: openId:${it.openId}  unionId:${it.unionId} nickName:${it.displayName} avatarUrl:${it.avatarUrl}")
                        // unionId becomes the user id, and the access token is passed as the
                        // token.
                        listener.onSuccess(13,it.unionId,tokenResponse.accessToken,it.displayName,it.avatarUrl)
                    } ?: listener.onFail(13,activity.getString(R.string.login_fail))
                }
                // A failed profile request leaves userInfoResponse null above, so it is reported
                // here instead.
                userInfoParser.exceptionOrNull()?.let {
                    listener.onFail(13,activity.getString(R.string.login_fail))
                }
            }
            // A failed exchange skips the success branch above, so the dialog must be dismissed
            // here as well.
            tokenParser.exceptionOrNull()?.let{
                loadingDialog!!.dismiss()
                listener.onFail(13,activity.getString(R.string.login_fail))
            }
        }
    }
}
