// Stand-in for Snap Kit (com.snap.corekit / com.snap.loginkit; not served by any registry): only the members this app calls, written from its callers. Sign-in with Snapchat cannot run here: a token grant and a user-data request both report a failure.
package com.snap.loginkit;

/** Which Bitmoji fields a user-data request asks for. */
public final class BitmojiQuery {
    final boolean avatarId;
    final boolean twoDAvatarUrl;

    private BitmojiQuery(Builder builder) {
        avatarId = builder.avatarId;
        twoDAvatarUrl = builder.twoDAvatarUrl;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean avatarId;
        private boolean twoDAvatarUrl;

        public Builder withAvatarId() {
            avatarId = true;
            return this;
        }

        public Builder withTwoDAvatarUrl() {
            twoDAvatarUrl = true;
            return this;
        }

        public BitmojiQuery build() {
            return new BitmojiQuery(this);
        }
    }
}
