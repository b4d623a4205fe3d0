/*
 * Receives requestPermission's outcome: a grant result, or a notification settings Intent.
 */
package com.welnetro.solo.push

import android.content.Intent

interface NotificationCallback {
    fun onResult(granted: Boolean)
    fun onSettingsIntent(intent: Intent)
}
