// Stand-in for LINE SDK 5.x (com.linecorp.linesdk:linesdk; not served by any registry here, and LINE sign-in cannot run here): only the members this app calls, written from its callers.
package com.linecorp.linesdk;

/** The outcome of a sign-in. */
public enum LineApiResponseCode {
    SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR, SERVER_ERROR, NETWORK_ERROR, INTERNAL_ERROR
}
