// Stand-in for LINE SDK 5.x (com.linecorp.linesdk:linesdk; not served by any registry here, and LINE sign-in cannot run here): only the members this app calls, written from its callers.
package com.linecorp.linesdk;

/** Why a sign-in failed. */
public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + message + "'}";
    }
}
