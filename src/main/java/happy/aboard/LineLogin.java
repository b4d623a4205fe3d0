/*
 * Starts a LINE login limited to the PROFILE scope and maps the result Intent onto a LoginCallback
 * with type 12. login() launches the SDK intent with request code 103. The activity must hand the
 * returned Intent to handleLoginResult, which branches on the response code into onSuccess,
 * onCancel or onFail.
 */
package happy.aboard;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import happy.util.Logger;

import java.util.Arrays;

public class LineLogin {

    private final String channelId = "YOUR_LINE_CHANNEL_ID";
    private final int type = 12;
    private Activity activity;
    private LoginCallback callback;

    private String tag = this.getClass().getSimpleName();

    public LineLogin(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void handleLoginResult(Intent data) {
        final LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        // Every response code other than SUCCESS and CANCEL is treated as a failure and reported
        // with the text of the error data.
        switch (result.getResponseCode()) {
            case SUCCESS:
                final String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                final LineProfile profile = result.getLineProfile();
                // Only whether a token exists is logged, not its value.
                Logger.error(tag, "accessToken." + (accessToken != null ? "<hidden>" : "null"));
                Logger.error(tag, "profile."+profile);
                if (profile != null) {
                    Logger.error(tag, "id: " + profile.getUserId());
                    Logger.error(tag, "name: " + profile.getDisplayName());
                    Logger.error(tag, "photo: " + profile.getPictureUrl());
                }

                String photoUrl = profile.getPictureUrl() == null ? "" : profile.getPictureUrl().toString();
                // The LINE user id fills both id and openId, and a missing picture URL becomes an
                // empty string.
                callback.onSuccess(type, profile.getUserId(), profile.getUserId(), profile.getDisplayName(), photoUrl);
                break;
            case CANCEL:
                // Login canceled by user.
                Logger.error(tag, "LINE Login Canceled by user.");
                callback.onCancel(type);
                break;
            default:
                Logger.error(tag, "Login FAILED!");
                Logger.error(tag, result.getErrorData().toString());
                callback.onFail(type, result.getErrorData().toString());
        }
    }

    public void login() {
        try {
            Intent loginIntent = LineLoginApi.getLoginIntent(activity, channelId,
                    new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE)).build());
            activity.startActivityForResult(loginIntent, 103);
        } catch (Exception e) {
            // A failure while building or starting the intent is only logged; the callback is not
            // told.
            Logger.error("ERROR", e.toString());
        }
    }
}
