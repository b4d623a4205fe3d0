/*
 * Non-extendable holder for recorder constants; it declares no members.
 */
package com.welnetro.solo.audio.recorder;

public final class RecorderConstants {
}
