/*
 * Wraps Google Sign-In and reports the outcome to a LoginCallback with type 7. The constructor
 * builds a client that asks for an ID token, a server auth code, email and profile. signIn()
 * launches the client's intent with request code 101, and the activity must pass the returned
 * Intent to handleSignInResult. That method turns the account, or the ApiException, into
 * onSuccess, onCancel or onFail. release() signs out and drops the activity and callback
 * references, after which handleSignInResult reports nothing.
 */
package happy.aboard;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.zalveren.crystal.R;

import happy.util.Logger;

public class GoogleLogin {

    private final int type = 7;
    private FragmentActivity activity;
    private GoogleSignInClient client;
    private LoginCallback callback;
    private String tag = this.getClass().getSimpleName();

    public GoogleLogin(FragmentActivity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initClient(activity);
    }

    private void initClient(FragmentActivity activity) {
        // The same server client id string resource is used for both the ID token and the server
        // auth code request.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.google_server_client_id))
                .requestServerAuthCode(activity.getString(R.string.google_server_client_id))
                .requestEmail()
                .requestProfile()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        client = GoogleSignIn.getClient(activity, gso);
    }

    public void handleSignInResult(Intent intent) {
        try {
            // getResult throws ApiException when the sign-in task failed, which sends control to
            // the catch block.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(intent).getResult(ApiException.class);
            if (callback != null) {
                Logger.info(tag, "head: " + account.getPhotoUrl());
                String photoUrl = account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString();
                String nickname = account.getDisplayName();
                // When the account is known, its name replaces the display name as nickname.
                if (account.getAccount() != null) {
                    nickname = account.getAccount().name;
                }
                // The Google account id goes in as id and the ID token as openId.
                callback.onSuccess(type, account.getId(), account.getIdToken(), nickname, photoUrl);
            }
        } catch (ApiException e) {
            Logger.error(tag, "ApiException:" + e.getMessage());
            if (callback != null) {
                // status 16 or SIGN_IN_CANCELLED: sign-in was canceled
                if (e.getStatusCode() == 16 || e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    callback.onCancel(type);
                } else {
                    callback.onFail(type, e.getMessage());
                }
            }
        }
    }

    public void release() {
        signOut();
        // With the callback cleared, the null checks in handleSignInResult skip every later
        // report.
        activity = null;
        callback = null;
    }

    public void signIn() {
        Logger.info(tag, "signIn");
        Intent signInIntent = client.getSignInIntent();
        // Request code 101 marks this result, and the caller's onActivityResult must route it to
        // handleSignInResult.
        activity.startActivityForResult(signInIntent, 101);
    }

    public void signOut() {
        if (client != null) {
            client.signOut();
        }
    }
}
