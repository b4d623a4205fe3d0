// Stand-in for Snap Kit (com.snap.corekit / com.snap.loginkit; not served by any registry): only the members this app calls, written from its callers. Sign-in with Snapchat cannot run here: a token grant and a user-data request both report a failure.
package com.snap.loginkit.models;

/** The signed-in user's fields asked for. */
public class MeData {
    private final String displayName;
    private final String externalId;
    private final String idToken;
    private final BitmojiData bitmojiData;

    public MeData(String displayName, String externalId, String idToken, BitmojiData bitmojiData) {
        this.displayName = displayName;
        this.externalId = externalId;
        this.idToken = idToken;
        this.bitmojiData = bitmojiData;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getIdToken() {
        return idToken;
    }

    public BitmojiData getBitmojiData() {
        return bitmojiData;
    }
}
