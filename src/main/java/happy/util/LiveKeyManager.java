package happy.util;

import happy.util.prefs.UserPrefs;

/**
 * The "key" request parameter and header: the user's token key built by UserPrefs.buildTokenKey.
 */
public class LiveKeyManager {
    public static String buildLiveKey() {
        return UserPrefs.buildTokenKey();
    }
}
