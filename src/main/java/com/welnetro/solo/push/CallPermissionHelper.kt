package com.welnetro.solo.push

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Permissions a 1v1 call needs: drawing over other apps (the incoming-call window) first, then
 * camera and microphone.
 */
object CallPermissionHelper {
    private const val REQUEST_CODE = 0x1001

    private val CALL_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /**
     * Reports success at once when the overlay is allowed; otherwise hands out the settings intent.
     */
    @JvmStatic
    fun requestPermissionsWithCallback(activity: Activity, listener: CallPermissionListener) {
        if (hasCallPermissions(activity)) {
            listener.onResult(true)
        } else {
            listener.onLaunchIntent(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
            )
        }
    }

    @JvmStatic
    fun hasCallPermissions(activity: Activity): Boolean = Settings.canDrawOverlays(activity)

    /**
     * Asks for those of camera and microphone not granted yet.
     */
    @JvmStatic
    fun requestCallPermissions(activity: Activity) {
        val missing = CALL_PERMISSIONS.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
        }
    }
}
