// Stand-in for the SenseTime SenseME effects SDK (here renamed syvavan.senseme.com.effects, with the minified member names the app calls; proprietary, served by no registry): only the members this app calls, written from its callers.
package syvavan.senseme.com.effects.utils;

import android.content.Context;

/**
 * The licence check of the effects SDK. The SDK's native licence service is not here, so the check
 * stays in force and refuses every key: the effects never start.
 */
public final class f_2 {
    private f_2() {
    }

    public static boolean a(Context context, String licenseKey) {
        return false;
    }
}
