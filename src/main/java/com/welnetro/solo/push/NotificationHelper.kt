/*
 * Checks, requests and posts app notifications on the "IM" channel. isEnabled picks its check by
 * API level: the POST_NOTIFICATIONS runtime permission on Android 13 and up,
 * PermissionX.areNotificationsEnabled on 8 to 12, and a reflective AppOpsManager lookup below 8.
 * requestPermission returns at once if notifications are already enabled. Otherwise, below 13 it
 * shows a ConfirmDialog whose confirm button hands a settings Intent to the callback, and on 13
 * and up it runs the PermissionX request flow. On Android 8 and up, createChannel must have run
 * before showNotification posts to "IM".
 */
package com.welnetro.solo.push

import android.Manifest
import android.app.AppOpsManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O
import android.os.Build.VERSION_CODES.TIRAMISU
import android.provider.Settings
import android.view.View

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity

import com.welnetro.solo.R

import java.lang.reflect.Field
import java.lang.reflect.Method

import permission.DeniedMessage
import permission.RationaleMessage

import com.permissionx.guolindev.PermissionX

class NotificationHelper {

    companion object {
        @JvmStatic
        fun isEnabled(context: Context): Boolean {
            return if (SDK_INT >= TIRAMISU) {
                PermissionX.isGranted(
                    context, Manifest.permission.POST_NOTIFICATIONS
                )
            } else {
                isEnabledLegacy(context)
            }
        }

        private fun isEnabledLegacy(context: Context): Boolean {
            // Only reached below Android 13, so this covers Android 8 through 12.
            if (SDK_INT >= O) return PermissionX.areNotificationsEnabled(context)
            val appOps =
                context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val appInfo = context.applicationInfo
            val pkg = context.applicationContext.packageName
            val uid = appInfo.uid
            // Below Android 8 there is no public check, so the non-public checkOpNoThrow method
            // and OP_POST_NOTIFICATION constant are found by reflection; if either is missing or
            // the call throws, execution falls through to false.
            try {
                val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                val checkOpNoThrowMethod: Method = appOpsClass.getMethod(
                    "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    String::class.java
                )
                val opPostNotificationValue: Field =
                    appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                val value = opPostNotificationValue.get(Int::class.java) as Int
                // Only MODE_ALLOWED counts as enabled; every other mode gives false.
                return checkOpNoThrowMethod.invoke(
                    appOps, value, uid, pkg
                ) as Int == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        @JvmStatic
        fun createChannel(context: Context) {
            val notificationManager = NotificationManagerCompat.from(context)
            if (SDK_INT >= O) {
                // The id "IM" must match the id used by showNotification and settingsIntent. Once
                // the channel exists, calling this again does not change its importance, lights or
                // vibration, so edits here do not reach installs that already have the channel.
                val notificationChannel = NotificationChannel(
                    "IM", "IM",
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationChannel.enableLights(true)
                notificationChannel.setShowBadge(true)
                notificationChannel.enableVibration(true)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }

        @JvmStatic
        fun showNotification(
            context: Context,
            id: Int,
            bitmap: Bitmap?,
            title: String?,
            text: String?,
            pendingIntent: PendingIntent?,
        ) {
            // setPriority only applies below Android 8; from 8 on, the channel's IMPORTANCE_HIGH
            // decides. setAutoCancel removes the notification when it is tapped.
            val builder =
                NotificationCompat.Builder(context, "IM").setSmallIcon(R.drawable.notify_icon)
                    .setLargeIcon(bitmap).setContentTitle(title).setContentText(text).setContentIntent(pendingIntent)
                    .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_DEFAULT)
            val notification = builder.build()
            val notificationManager = NotificationManagerCompat.from(context)
            // Posting again with the same id replaces the notification already shown instead of
            // adding another.
            notificationManager.notify(id, notification)
        }

        @JvmStatic
        fun requestPermission(context: FragmentActivity, callback: NotificationCallback?) {
            // If notifications are already enabled, the callback gets true and no UI is shown.
            if (isEnabled(context)) {
                callback?.onResult(true)
                return
            }
            // Below Android 13 there is no runtime permission to ask for, so the user can only be
            // sent to settings. Confirm calls onSettingsIntent, not onResult, and cancelling the
            // dialog calls neither.
            if (SDK_INT < TIRAMISU) {
                val denied = emptyList<String>()
                val dialog = ConfirmDialog(
                    context, denied, context.getString(R.string.permision_notify),
                    context.getString(R.string.solo_ok),
                    context.getString(R.string.solo_cancel)
                )
                dialog.show()
                // cancelView is nullable, so a cancel listener is set only when the dialog
                // provides that view.
                dialog.cancelView()?.setOnClickListener { view: View -> onCancel(dialog, view) }
                dialog.confirmView().setOnClickListener { view: View ->
                    onConfirm(
                        callback, context, dialog, view
                    )
                }
                return
            }
            // PermissionX shows the rationale before asking, and the refusal message after a
            // permanent denial; the request lambda receives the overall grant flag and both lists.
            PermissionX.init(context)
                .permissions(Manifest.permission.POST_NOTIFICATIONS).explainReasonBeforeRequest()
                .onExplainRequestReason(RationaleMessage(context.getString(R.string.permision_notify), context))
                .onForwardToSettings(DeniedMessage(context.getString(R.string.permision_notify_refuse), context))
                .request { granted, grantedList, deniedList ->
                    onRequestResult(
                        callback, granted, grantedList, deniedList
                    )
                }
        }

        private fun onConfirm(
            callback: NotificationCallback?,
            context: FragmentActivity,
            dialog: ConfirmDialog,
            view: View,
        ) {
            // The helper does not launch settings itself; it is up to the caller whether to start
            // the Intent.
            callback?.onSettingsIntent(settingsIntent(context))
            dialog.dismiss()
        }

        private fun onCancel(dialog: ConfirmDialog, view: View) {
            dialog.dismiss()
        }

        private fun onRequestResult(
            callback: NotificationCallback?,
            granted: Boolean,
            grantedList: List<*>,
            deniedList: List<*>,
        ) {
            // Only the overall flag is passed on; the granted and denied lists are dropped.
            if (callback != null) callback.onResult(granted)
        }

        private fun settingsIntent(activity: FragmentActivity): Intent {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            // Besides the standard Settings extras, the package name and uid are also put under
            // the plain keys app_package and app_uid.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, "IM")
            intent.putExtra("app_package", activity.packageName)
            intent.putExtra("app_uid", activity.applicationInfo.uid)
            return intent
        }
    }
}
