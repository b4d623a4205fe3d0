/*
 * Stores the login type and a PKCE code verifier in the "Login" preferences, so a verifier made
 * before an auth request can be read back once its result returns.
 */
package happy.util.prefs

import com.tiktok.open.sdk.auth.utils.PKCEUtils

class LoginPrefs : BasePrefs() {
    private val spName = "Login"

    fun saveLoginType(type: Int) {
        putInt2(spName, "LoginType", type)
    }
    fun getLoginType() :Int{
        return getInt2(spName, "LoginType", 0)
    }

    fun getCodeVerifier(): String {

        return getString2(spName, "codeVerifier", "")
    }

    /**
     * Each call makes a new verifier and overwrites the stored one, so getCodeVerifier then
     * returns this value.
     */
    fun generateCodeVerifier(): String {
        val codeVerifier = PKCEUtils.generateCodeVerifier() // 生成 codeVerifier
        putString2(spName, "codeVerifier", codeVerifier)
        return codeVerifier
    }


    companion object {
        private val lazyInstance by lazy { LoginPrefs() }

        fun getInstance(): LoginPrefs = lazyInstance
    }
}
