// Stand-in for Twitter Kit 3.x (com.twitter.sdk.android; not served by any registry here): only the members this app calls, written from its callers.
package com.twitter.sdk.android.core;

import android.content.Context;

/** The kit's set-up; nothing to set up in this stand-in. */
public final class Twitter {
    private Twitter() {
    }

    public static void initialize(Context context) {
    }
}
