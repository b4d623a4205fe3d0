/*
 * Stores the logged-in user's account, password, token and index in one preferences file through
 * BasePrefs, mirroring each in a static field so reads skip the file once a setter has run.
 * Getters for account, password and token fall back to the file when the field is empty without
 * filling it, while getIndex does fill it. buildTokenKey joins time, index and token into a
 * DES-encrypted, Base64 string, and clearAll wipes both file and fields.
 */
package happy.util.prefs;

import android.text.TextUtils;

import happy.application.AppStatus;
import happy.util.CryptoUtils;
import happy.util.DateUtil;
import happy.util.Logger;

public class UserPrefs {
    private final static String prefName = AppStatus.crashReportDebug ? "shuijing_user_test" : "shuijing_user";
    /**
     * Formatted once when the class loads, so it keeps that day's date for the life of the
     * process.
     */
    public static final String todayDate = DateUtil.getInstance().formatNow("yyyy-MM-dd");

    private static String account, password, token, userIndex;

    public UserPrefs() {
    }

    public static void removeKey(String key) {
        // BasePrefs.getEditor is protected, reachable here only because this class shares its
        // package.
        BasePrefs.getEditor(prefName).remove(key).apply();
    }

    public static void clearAll() {
        BasePrefs.clearPrefs(prefName);
        token = null;
        password = null;
        userIndex = null;
        account = null;
    }

    public static String getAccount() {
        if (TextUtils.isEmpty(account))
            return BasePrefs.getString2(prefName, "login_account", "");
        else
            return account;
    }

    public static String buildTokenKey() {
        if (TextUtils.isEmpty(token)) {
            getToken();
        }
        try {
            // The plain text is millis, index and token joined by underscores, for example
            // <millis>_0_abc for an unset index and token abc; it is DES-encrypted, then
            // Base64-encoded into a String.
            String tokenUnion = System.currentTimeMillis() + "_" + getIndex() + "_" + getToken();
            return new String(CryptoUtils.encodeBase64(CryptoUtils.desEncrypt(tokenUnion)));
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Reached only when encryption or encoding threw; the in-memory token field is returned
        // instead.
        return token;
    }

    public static String getToken() {
        if (TextUtils.isEmpty(token))
            return BasePrefs.getString2(prefName, "login_token", "");
        else
            return token;
    }

    public static long getUseTime() {
        return BasePrefs.getLong2(prefName, "UseTime", 0L);
    }

    public static String getIndex() {
        if (TextUtils.isEmpty(userIndex)) {
            userIndex = BasePrefs.getString2(prefName, "idx", "0");
        }
        return userIndex;
    }
    public static int getIndexInt(){
        if(TextUtils.isEmpty(userIndex))
            getIndex();
        // The stored default "0" yields 0; a stored non-numeric index makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(userIndex);
    }
    public static String getPassword() {
        if (TextUtils.isEmpty(password))
            return BasePrefs.getString2(prefName, "login_password", "");
        else
            return password;
    }

    public static boolean isCanSecret() {
        return BasePrefs.getBoolean2(prefName, "isCanSecret", false);
    }

    public static boolean isShownToday() {
        // Keys are yyyy-MM-dd strings with no user id, unlike ShujingConfigPrefs' daily keys, so
        // one flag per day is shared by every user of this install.
        return BasePrefs.getBoolean2(prefName, DateUtil.getInstance().formatNow("yyyy-MM-dd"), false);
    }

    public static void saveLogin(String account, String password, String token) {
        setAccount(account);
        setPassword(password);
        setToken(token);
    }

    public static void setUseTime(long userTime) {
        BasePrefs.putLong2(prefName, "UseTime", userTime);
    }

    public static void setAccount(String account) {
        UserPrefs.account = account;
        BasePrefs.putString2(prefName, "login_account", account);
    }

    public static void setCanSecret(boolean isCanSecret) {
        BasePrefs.putBoolean2(prefName, "isCanSecret", isCanSecret);
    }

    public static void setFamily(boolean isFamily) {
        BasePrefs.putBoolean2(prefName, "isFamily", isFamily);
    }

    private static void setToken(String token) {
        UserPrefs.token = token;
        BasePrefs.putString2(prefName, "login_token", token);
    }

    public static void setIndex(String idx){
        UserPrefs.userIndex = idx;
        BasePrefs.putString2(prefName, "idx", idx);
    }

    public static void setPassword(String password) {
        UserPrefs.password = password;
        BasePrefs.putString2(prefName, "login_password", password);
    }

    public static void markShownToday() {
        BasePrefs.putBoolean2(prefName, DateUtil.getInstance().formatNow("yyyy-MM-dd"), true);
    }
}
