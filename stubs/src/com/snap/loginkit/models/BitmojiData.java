// Stand-in for Snap Kit (com.snap.corekit / com.snap.loginkit; not served by any registry): only the members this app calls, written from its callers. Sign-in with Snapchat cannot run here: a token grant and a user-data request both report a failure.
package com.snap.loginkit.models;

/** The user's Bitmoji fields asked for. */
public class BitmojiData {
    private final String avatarId;
    private final String twoDAvatarUrl;

    public BitmojiData(String avatarId, String twoDAvatarUrl) {
        this.avatarId = avatarId;
        this.twoDAvatarUrl = twoDAvatarUrl;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public String getTwoDAvatarUrl() {
        return twoDAvatarUrl;
    }
}
