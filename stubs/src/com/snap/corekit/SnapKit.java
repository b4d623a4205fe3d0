// Stand-in for Snap Kit (com.snap.corekit / com.snap.loginkit; not served by any registry): only the members this app calls, written from its callers. Sign-in with Snapchat cannot run here: a token grant and a user-data request both report a failure.
package com.snap.corekit;

import android.content.Context;

/** Entry point of the kit: initialisation and teardown of the SDK. */
public final class SnapKit {
    private static boolean initialized;

    private SnapKit() {
    }

    public static synchronized void initSDK(Context context) {
        initialized = true;
    }

    public static synchronized void deInitialize(Context context) {
        initialized = false;
    }
}
