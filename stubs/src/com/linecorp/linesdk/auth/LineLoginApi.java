// Stand-in for LINE SDK 5.x (com.linecorp.linesdk:linesdk; not served by any registry here, and LINE sign-in cannot run here): only the members this app calls, written from its callers.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * Sign-in with LINE. The SDK's sign-in screen is not here: the intent asks for a LINE sign-in
 * screen that no installed package answers, and every result is a cancelled sign-in (an internal
 * error when there is no result intent at all).
 */
public final class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";
    private static final String EXTRA_CHANNEL_ID = "channel_id";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(ACTION_LOGIN).putExtra(EXTRA_CHANNEL_ID, channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(@Nullable Intent intent) {
        if (intent == null) {
            return LineLoginResult.internalError("Callback intent is null");
        }
        return LineLoginResult.canceled();
    }
}
