package com.welnetro.solo.push

import android.content.Intent

/**
 * Answer of [CallPermissionHelper]: the result, or an intent to a settings screen the caller must
 * launch for the user.
 */
interface CallPermissionListener {
    fun onResult(isSuccess: Boolean)

    fun onLaunchIntent(intent: Intent)
}
