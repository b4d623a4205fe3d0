/*
 * Sets up Firebase Cloud Messaging push, but only when Google Play services report SUCCESS; init
 * then starts Firebase, requests the registration token and subscribes to the "all" topic. Each
 * token request is asynchronous: a successful result is stored in the companion's token field, and
 * then SoloConfig.soloFactory.submitTokenService() is called. refreshTopic keeps one date topic
 * named yyyyMMdd subscribed, and stores its name in FgcTimeStore so the next call can unsubscribe
 * from it. All state lives in the companion object and is shared across the process.
 */
package com.welnetro.solo.push

import android.app.Application

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.welnetro.solo.config.SoloConfig

import java.util.Date
import java.util.Locale

import timber.log.Timber

import app.util.TimeUtil

class FgcHelper {

    companion object {

        /**
         * Holds the last token given to saveToken; it stays null until a fetch succeeds or
         * saveToken is called.
         */
        private var token: String? = null

        private val tag = "FireBaseFGC"

        @JvmStatic
        fun fetchToken() {
            // The token is not returned here; it arrives later through onTokenResult.
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { onTokenResult(it) }
        }

        private fun onTokenResult(task: Task<*>) {
            if (!task.isSuccessful) {
                Timber.tag(tag).w("Fetching FCM registration token failed${task.exception}" )
                return
            }
            // The token is saved before submitTokenService is called.
            val token = task.result as String
            saveToken(token)
            SoloConfig.soloFactory.submitTokenService()
            Timber.tag(tag).w("get token$token")
        }


        @JvmStatic
        fun init(context: Application) {
            // Without Play services, no Firebase setup, token request or topic subscription
            // happens here.
            if (GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            ) {
                FirebaseApp.initializeApp(context)
                fetchToken()
                FirebaseMessaging.getInstance().subscribeToTopic("all")
                    .addOnCompleteListener{ onCommonResult(it) }
                Timber.tag(tag)
                    .w( "initFCG: ")
            }
        }

        /**
         * After the socket login: the push token is submitted again for the user now logged in and
         * the topic of the day renewed. Without Firebase (init found no Play services) it does nothing.
         */
        @JvmStatic
        fun onLogin() {
            if (FirebaseApp.getApps(SoloConfig.application).isEmpty()) return
            fetchToken()
            refreshTopic()
        }

        @JvmStatic
        fun saveToken(t: String?) {
            token = t
        }

        @JvmStatic
        fun clear() {

        }

        private fun onCommonResult(task: Task<*>) {
            Timber.tag(tag)
                .w("common: ${task.isSuccessful}")
        }


        @JvmStatic
        fun refreshTopic() {
            // Drops the previous date topic first, so only one date topic stays subscribed; on the
            // first call getTime returns null and nothing is unsubscribed.
            val oldTime = FgcTimeStore.getTime()
            oldTime?.let { FirebaseMessaging.getInstance().unsubscribeFromTopic(oldTime) }

            // Calls on the same day produce the same topic name, so a repeat call that day
            // unsubscribes from and then resubscribes to that name.
            val now = TimeUtil.formatDateWithLocale(
                Date().time,
                "yyyyMMdd",
                Locale.CHINA
            )
            FirebaseMessaging.getInstance().subscribeToTopic(now)
                .addOnCompleteListener{ task: Task<Void?> ->
                    onTimeTopicResult(now, task)
                }
            // Stored at once, before the subscribe task completes, so the name is kept even if
            // that subscription fails.
            FgcTimeStore.setTime(now)

        }

        private fun onTimeTopicResult(
            now: String,
            task: Task<Void?>
        ) {
            Timber.tag(tag)
                .e("时间主题: $now   ${task.isSuccessful}")
        }


    }
}
