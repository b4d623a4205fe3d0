// Stand-in for Snap Kit (com.snap.corekit / com.snap.loginkit; not served by any registry): only the members this app calls, written from its callers. Sign-in with Snapchat cannot run here: a token grant and a user-data request both report a failure.
package com.snap.loginkit;

/** Which fields of the signed-in user a user-data request asks for. */
public final class UserDataQuery {
    final boolean displayName;
    final boolean externalId;
    final boolean idToken;
    final BitmojiQuery bitmojiQuery;

    private UserDataQuery(Builder builder) {
        displayName = builder.displayName;
        externalId = builder.externalId;
        idToken = builder.idToken;
        bitmojiQuery = builder.bitmojiQuery;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean displayName;
        private boolean externalId;
        private boolean idToken;
        private BitmojiQuery bitmojiQuery;

        public Builder withDisplayName() {
            displayName = true;
            return this;
        }

        public Builder withExternalId() {
            externalId = true;
            return this;
        }

        public Builder withIdToken() {
            idToken = true;
            return this;
        }

        public Builder withBitmoji(BitmojiQuery query) {
            bitmojiQuery = query;
            return this;
        }

        public UserDataQuery build() {
            return new UserDataQuery(this);
        }
    }
}
