/*
 * SoloConfig registers this as lifecycle callbacks. It keeps live activities in creation order and
 * records the classes seen at pre-create, so callers can ask for the latest live activity or
 * whether an activity class is alive.
 */
package com.welnetro.solo.config

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashSet

class ActivityTracker:Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()
    private val logTag = "AppActivityLifecycleCal"
    private var startedCount = 0

    private val preCreatedClasses= HashSet<Class<out Activity>>()

    private var currentActivityRef: WeakReference<Activity>? = null

    /**
     * Returns the most recently created activity that is not yet destroyed, which need not be the
     * one in front; null when none remain.
     */
    val currentActivity: Activity?
        get() {
            Log.e(logTag, "getCurrentActivity: ${activities.size}")
            if (activities.isNotEmpty()) {
                return activities[activities.size - 1]
            }
            return null
        }

    fun containsActivityClass(activityClass:Class<out Activity>):Boolean{
        return preCreatedClasses.contains(activityClass)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        Log.e(logTag, "onActivityCreated: $activity")
        // Keeps each instance in the list only once.
        if (!activities.contains(activity)) {
            activities.add(activity)
        }
        currentActivityRef = WeakReference(activity)
    }


    /**
     * Android dispatches this callback only on API 29 and later, so below that
     * containsActivityClass stays false.
     */
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityPreCreated(activity, savedInstanceState)
        preCreatedClasses.add(activity.javaClass)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        // Removal is by class, so destroying one of two instances of a class drops that class.
        preCreatedClasses.remove(activity.javaClass)
    }

    override fun onActivityPaused(activity: Activity) {
        startedCount -= 1
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount += 1
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
