// Stand-in for TikTok OpenSDK 2.x (com.tiktok.open.sdk:tiktok-open-sdk-auth/-core; not served by any registry here, and TikTok sign-in cannot run here): only the members this app calls, written from its callers.
package com.tiktok.open.sdk.core.appcheck

import android.content.Context
import android.content.pm.PackageManager

/** Whether a TikTok app is installed. */
object TikTokAppCheckUtil {
    private val packages = listOf("com.zhiliaoapp.musically", "com.ss.android.ugc.trill")

    fun isTikTokAppInstalled(context: Context): Boolean = packages.any {
        try {
            context.packageManager.getPackageInfo(it, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
