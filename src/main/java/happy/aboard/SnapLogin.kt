/*
 * Runs a Snap Kit login. init starts the SDK, and startLogin begins a token grant. On a successful
 * login, the registered state callback requests the display name, external id, id token and 2D
 * Bitmoji avatar URL, and passes them to the listener. Every result reaches the listener with 14
 * as its first argument. Failures at either the login stage or the user-data stage end in onFail.
 */
package happy.aboard

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.snap.corekit.SnapKit
import com.snap.loginkit.SnapLoginProvider
import com.snap.loginkit.BitmojiQuery
import com.snap.loginkit.LoginStateCallback
import com.snap.loginkit.SnapLogin as SnapLoginClient
import com.snap.loginkit.UserDataQuery
import com.snap.loginkit.UserDataResultCallback
import com.snap.loginkit.exceptions.LoginException
import com.snap.loginkit.exceptions.UserDataException
import com.zalveren.crystal.R
import happy.util.Logger
import com.snap.loginkit.models.UserDataResult

class SnapLogin(mContext: FragmentActivity, mListener: LoginCallback) :
    BaseLogin(mContext, mListener) {
    private val tag = "SnapAppLogin"
    private val callback: SnapLoginCallback = SnapLoginCallback(mListener)

    /**
     * Lazy, so the provider is fetched and the callback registered once, after init has run SnapKit.initSDK.
     */
    private val snapLogin: SnapLoginClient by lazy {
        SnapLoginProvider.get(mContext).apply {
            addLoginStateCallback(callback)
        }
    }

    /**
     * Built on first use and reused for every fetch; the Bitmoji sub-query adds the avatar id and
     * 2D avatar URL to the requested fields.
     */
    private val userDataOptions: UserDataQuery by lazy {
        val bitmojiQuery = BitmojiQuery.newBuilder().withAvatarId().withTwoDAvatarUrl().build()
        UserDataQuery.newBuilder().withDisplayName().withExternalId().withIdToken().withBitmoji(bitmojiQuery).build()
    }

    /**
     * Fetching user data
     */
    private fun fetchUserData(accessToken: String) {
        snapLogin.fetchUserData(userDataOptions, object : UserDataResultCallback {
            override fun onSuccess(userDataResult: UserDataResult) {
                // A result with no data returns without calling the listener at all, whereas data
                // lacking meData falls through to onFail below.
                if (userDataResult.data == null) {
                    return
                }
                userDataResult.data?.let { profile ->
                    profile.meData?.let {
                        Logger.error(
                            tag,
                            "onSuccess: ${it.displayName} ${it.bitmojiData?.twoDAvatarUrl} ${it.externalId} ${it.idToken}"
                        )
                        // The external id is passed as the user id and the id token as the token;
                        // the avatar URL may be null when no Bitmoji data came back.
                        listener.onSuccess(14,it.externalId,it.idToken,it.displayName,it.bitmojiData?.twoDAvatarUrl)
                        return
                    }
                }
                listener.onFail(14, activity.getString(R.string.authorize_fail))

            }

            override fun onFailure(exception: UserDataException) {
                listener.onFail(14, "${exception.statusCode} ${exception.message}")
            }
        })
    }

    fun startLogin() {
        // Clearing an existing token means the grant always starts from a logged-out state, so
        // onSuccess fires again even for a user who was already signed in.
        if (snapLogin.isUserLoggedIn()) {
            snapLogin.clearToken()
        }

        snapLogin.startTokenGrant()
    }


    inner class SnapLoginCallback(private val loginCallback: LoginCallback) : LoginStateCallback {
        override fun onStart() {
        }

        override fun onSuccess(accessToken: String) {
            Log.e(tag, "onSuccess")
            // Login success only starts the user-data fetch; the listener hears nothing until that
            // fetch completes.
            fetchUserData(accessToken)
        }

        override fun onFailure(exception: LoginException) {
            loginCallback.onFail(14, exception.message)
        }

        override fun onLogout() {

        }
    }

    init {
        SnapKit.initSDK(mContext)
    }

}
