/*
 * Builds and checks the media-read permissions that suit the running Android version. On 14 and
 * later, READ_MEDIA_VISUAL_USER_SELECTED is requested along with the given media permissions, and
 * it counts as enough on its own. On 13 the given READ_MEDIA_* permissions are needed. Below 13,
 * READ_EXTERNAL_STORAGE is used and any passed permissions are ignored. readPhotoPermission and
 * readVideoPermission build request lists, and hasReadPhotoPermission checks the matching grant
 * state.
 */
package com.welnetro.utils.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.permissionx.guolindev.PermissionX

object PermissionAdapter {

    /**
     * Example: READ_MEDIA_IMAGES gives [READ_MEDIA_VISUAL_USER_SELECTED, READ_MEDIA_IMAGES] on API
     * 34, [READ_MEDIA_IMAGES] on 33, and [READ_EXTERNAL_STORAGE] on 32, whatever is passed.
     */
    fun getReadMediaPermision(vararg mediaPermission: String): List<String> {
        return buildList {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                addAll(mediaPermission)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                addAll(mediaPermission)
            } else {
                add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    fun isCheckReadStorage(index: Int, context: Context) {
    }

    /**
     * Returns true for an empty argument list, because all on an empty array is true.
     */
    fun hasAllMediaPermission(context: Context, vararg mediaPermission: String): Boolean =
        mediaPermission.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * 权限检查
     */
    fun hasReaMediaPermission(context: Context, vararg mediaPermission: String): Boolean =
        when {
            // A grant for user-selected photos alone returns true here, even without the full
            // image or video permission.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
                PermissionX.isGranted(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                        || hasAllMediaPermission(context, *mediaPermission)

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                hasPermissions(context, *mediaPermission)

            else -> {
                PermissionX.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            }

        }

    /**
     * Below 13 nothing is passed, because that branch only checks READ_EXTERNAL_STORAGE.
     */
    fun hasReadPhotoPermission(context: Context): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        hasReaMediaPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
    } else hasReaMediaPermission(context)

    fun hasPermissions(context: Context, vararg permision: String): Boolean = hasPermissions(context, permision.toList())

    @SuppressLint("InlinedApi")
    fun hasPermissions(context: Context, permisions: List<String>): Boolean {
        for (permision in permisions) {
            // Reaching this permission ends the loop: its own grant decides the result, and any
            // entries after it are not checked.
            if (permision == Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) {
                return ContextCompat.checkSelfPermission(context, permision) == PackageManager.PERMISSION_GRANTED
            }
            if (ContextCompat.checkSelfPermission(context, permision) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun readPhotoPermission(): List<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getReadMediaPermision(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            getReadMediaPermision()
        }

    }

    fun readVideoPermission(): List<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getReadMediaPermision(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            getReadMediaPermision()
        }
    }
}
