/*
 * Converts dp values to pixels and reads window sizes in pixels, in both extension and
 * plain-function forms.
 */
package com.welnetro.ext

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.window.layout.WindowMetricsCalculator

/**
 * For an Activity, this is the height of its current window; any other Context falls back to the
 * display metrics height.
 */
val Context.screenHeight: Int
    get() =  if (this is Activity) {
        WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds.height()
    } else {
        resources.displayMetrics.heightPixels
    }
/**
 * Uses maximum rather than current window bounds, unlike screenHeight for an activity.
 */
val Context.screenWidth: Int get() = WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this).bounds.width()
/**
 * Uses system density and truncates the result: 10 dp at density 2.75 gives 27.5, returned as 27.
 */
val Number.toPX: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics).toInt()

fun Number.toPx(): Int = toPX

val Number.toPx: Int get() = toPX

/**
 * Without JvmName, this would clash on the JVM with the static toPx(Number) generated for the
 * extension function above.
 */
@JvmName("toPxOf")
fun toPx(value: Number): Int = value.toPX

fun screenWidth(context: Context): Int = context.screenWidth

fun screenHeight(context: Context): Int = context.screenHeight
