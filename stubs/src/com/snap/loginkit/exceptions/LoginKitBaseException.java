// Stand-in for Snap Kit (com.snap.corekit / com.snap.loginkit; not served by any registry): only the members this app calls, written from its callers. Sign-in with Snapchat cannot run here: a token grant and a user-data request both report a failure.
package com.snap.loginkit.exceptions;

/** Base of the Login Kit exceptions. */
public class LoginKitBaseException extends Exception {
    public LoginKitBaseException(String message) {
        super(message);
    }
}
