package happy.aboard

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.belrorix.corekit.a_2
import com.belrorix.loginkit.SnapLoginProvider
import com.belrorix.loginkit.b_2
import com.belrorix.loginkit.f_2
import com.belrorix.loginkit.g_2
import com.belrorix.loginkit.h_2
import com.belrorix.loginkit.i
import com.belrorix.loginkit.exceptions.LoginException
import com.belrorix.loginkit.exceptions.UserDataException
import com.zalveren.crystal.R
import happy.util.Logger
import v3.e_2

/**
 * All results from this class are reported with code 14.
 */
class SnapLogin(mContext: FragmentActivity, mListener: LoginCallback) :
    BaseLogin(mContext, mListener) {
    private val tag = "SnapAppLogin"
    /**
     * Created eagerly so it exists before the lazy snapLogin registers it.
     */
    private val callback: SnapLoginCallback = SnapLoginCallback(mListener)

    /**
     * Lazy, so the provider is fetched and the callback registered once, after init has run a_2.g.
     */
    private val snapLogin: g_2 by lazy {
        SnapLoginProvider.get(mContext).apply {
            e(callback)
        }
    }

    private val userDataOptions: h_2 by lazy {
        val bitmojiQuery = b_2.b().b().c().a()
        h_2.b().d().e().c().b(bitmojiQuery).a()
    }

    /**
     * Fetching user data
     */
    private fun fetchUserData(accessToken: String) {
        snapLogin.f(userDataOptions, object : i {
            override fun b(userDataResult: e_2) {
                // A null result returns without calling the listener, so neither success nor
                // failure is reported.
                if (userDataResult.a() == null) {
                    return
                }
                userDataResult.a()?.let { profile ->
                    profile.a()?.let {
                        Logger.error(
                            tag,
                            "onSuccess: ${it.b()} ${it.a()?.a()} ${it.c()} ${it.d()}"
                        )
                        listener.onSuccess(14,it.c(),it.d(),it.b(),it.a()?.a())
                        // Returning here keeps the failure call below from also running.
                        return
                    }
                }
                listener.onFail(14, activity.getString(R.string.authorize_fail))

            }

            override fun a(exception: UserDataException) {
                listener.onFail(14, "${exception.statusCode} ${exception.message}")
            }
        })
    }

    fun startLogin() {
        if (snapLogin.d()) {
            snapLogin.c()
        }

        snapLogin.a()
    }


    /**
     * Inner so it can reach tag and fetchUserData of the enclosing instance.
     */
    inner class SnapLoginCallback(private val loginCallback: LoginCallback) : f_2 {
        override fun onStart() {
        }

        override fun a(accessToken: String) {
            Log.e(tag, "onSuccess")
            fetchUserData(accessToken)
        }

        override fun c(exception: LoginException) {
            // The exception message can be null and is passed on unchanged.
            loginCallback.onFail(14, exception.message)
        }

        override fun b() {

        }
    }

    init {
        a_2.g(mContext)
    }

}
