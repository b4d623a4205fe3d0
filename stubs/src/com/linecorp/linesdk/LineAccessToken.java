// Stand-in for LINE SDK 5.x (com.linecorp.linesdk:linesdk; not served by any registry here, and LINE sign-in cannot run here): only the members this app calls, written from its callers.
package com.linecorp.linesdk;

/** An access token. */
public class LineAccessToken {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
