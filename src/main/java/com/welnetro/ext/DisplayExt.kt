package com.welnetro.ext

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.window.layout.k_2

val Context.screenHeight: Int
    get() =  if (this is Activity) {
        k_2.a_5.b().b(this).a().height()
    } else {
        resources.displayMetrics.heightPixels
    }
val Context.screenWidth: Int get() = k_2.a_5.b().a(this).a().width()
/**
 * Converts dp with the system density and truncates the result, e.g. 10 at density 1.5 gives 15.
 */
val Number.toPX: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics).toInt()
