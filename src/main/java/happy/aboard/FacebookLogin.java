/*
 * Runs a Facebook login and turns its outcome into LoginCallback calls tagged with type 6. login()
 * starts the SDK flow, and the hosting activity must pass its results to onActivityResult. That
 * method feeds the CallbackManager, which triggers the callback registered in the constructor. On
 * success the access token drives a Graph API request for id, name and picture, and the returned
 * JSON is handed to callback.onSuccess. Cancel, SDK errors and request errors go to onCancel or
 * onFail. Between these steps the loggingIn flag records whether a login is under way, and
 * isLoggingIn exposes it.
 */
package happy.aboard;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import happy.https.HttpManager;
import happy.util.CryptoUtils;
import happy.util.Logger;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLogin {

    /**
     * Provider code passed as the first argument of each callback call, so the receiver can tell
     * this login apart from the others.
     */
    private final int type = 6;

    private CallbackManager callbackManager;
    private String tag = this.getClass().getSimpleName();
    private Activity activity;
    private LoginCallback callback;
    /**
     * Set by login(). Cleared on cancel, on SDK or request error, or when a profile is delivered.
     */
    private boolean loggingIn;
    public FacebookLogin(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        callbackManager = CallbackManager.Factory.create();
        loggingIn = false;
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.info(tag, "facebook登录成功");
                // Nothing is reported to the callback yet; success is only reported once the
                // profile request has completed.
                requestUserInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Logger.info(tag, "facebook登录取消");
                FacebookLogin.this.callback.onCancel(type);
                loggingIn = false;
            }

            @Override
            public void onError(@NonNull FacebookException exception) {
                Logger.info(tag, "facebook登录失败" + exception.getMessage());
                FacebookLogin.this.callback.onFail(type, exception.getMessage());
                loggingIn = false;
            }
        });
    }

    /**
     * Sends the token as a query parameter. The JSON goes to handleUserInfo, and request errors
     * are logged and reported through onFail.
     */
    private void requestUserInfo(AccessToken accessToken) {
        Logger.info(tag, "newMeRequest accessToken:" + accessToken);
        HttpManager.requestJsonMain("https://graph.facebook.com/" + accessToken.getUserId() + "?fields=id,name,picture&access_token=" + accessToken.getToken())
                .subscribe(this::handleUserInfo, this::handleError);
    }

    private void handleUserInfo(JSONObject object) throws Throwable {
        if (object != null) {
            String id = object.optString("id");
            // Unicode escapes in the returned name are decoded before it is passed on.
            String name = CryptoUtils.decodeUnicodeEscapes(object.optString("name"));
            String photoUrl = object.optJSONObject("picture").optJSONObject("data").optString("url");
            Logger.info(tag, "id: " + id);
            Logger.info(tag, "name: " + name);
            Logger.info(tag, "photo: " + photoUrl);
            // The Facebook user id fills both the id and the openId arguments.
            callback.onSuccess(type, id, id, name, photoUrl);
            loggingIn = false;
        } else {
            callback.onFail(type, "获取用户信息失败");
        }
    }

    private void handleError(Throwable throwable) throws Throwable {
        Logger.error(tag, throwable.getMessage());
        callback.onFail(type, throwable.getMessage());
        loggingIn = false;
    }

    public boolean isLoggingIn() {
        return loggingIn;
    }

    public void login() {
        // Logging out first drops any cached session, so each call goes through the login flow
        // again.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        loggingIn = true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the activity's onActivityResult; without it, none of the SDK
        // callbacks registered in the constructor fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
