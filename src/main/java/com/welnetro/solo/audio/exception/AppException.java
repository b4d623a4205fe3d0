package com.welnetro.solo.audio.exception;

/**
 * Base of the audio recorder and player errors; each subclass names its kind by getType().
 */
public abstract class AppException extends Exception {

    public abstract int getType();
}
