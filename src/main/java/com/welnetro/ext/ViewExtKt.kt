/*
 * Extension helpers that switch a view's visibility, singly or across a vararg list, and that pad
 * a view by system bar insets. The inset listener also grows a fixed-size view's width or height
 * by the inset. It keeps the first-seen size in view tags so that repeated inset dispatches start
 * from the same base each time.
 */
package com.welnetro.ext

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.welnetro.baselibs.R
import timber.log.Timber

fun View.setViewGone() {
    this.visibility = View.GONE
}

fun View.setViewInvisible() {
    this.visibility = View.INVISIBLE
}


fun View.setViewVisible() {
    this.visibility = View.VISIBLE
}

/**
 * Null entries are skipped, so callers can pass optional views straight in.
 */
fun setViewVisible(vararg views: View?) = views.forEach { it?.setViewVisible() }

fun setViewGone(vararg views: View?) = views.forEach { it?.setViewGone() }

fun setViewInvisible(vararg views: View?) = views.forEach { it?.setViewInvisible() }

@JvmName("insetSystemBarPaddingOf")
fun insetSystemBarPadding(view: View, bar: Int) = view.insetSystemBarPadding(bar)

/**
 * Each inset dispatch replaces the padding with the current bar insets. Only dimensions set to an
 * explicit pixel size also get resized, because a MATCH_PARENT or WRAP_CONTENT size would already
 * absorb the padding.
 */
fun View.insetSystemBarPadding(bar: Int) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets: WindowInsetsCompat ->
        val inset = insets.getInsets(bar)
        val layoutParams = v.layoutParams
        if (layoutParams != null) {
            Timber.tag("ViewEXt").d("insetSystemBarPadding:bar $bar ${inset.left} ${inset.right} ${inset.top} ${inset.bottom}")
            Timber.tag("ViewEXt").d("layoutParam:measure $this ${v.measuredHeight}  ")
            Timber.tag("ViewEXt").d("layoutParam: height $this ${layoutParams.height}  ")
            var requestLayout = false
            v.setPadding(inset.left, inset.top, inset.right, inset.bottom)
            if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                // A view that has both zero measured height and zero declared height is left
                // alone, since there is no base size to grow.
                if (v.measuredHeight != 0 || layoutParams.height != 0) {
                    requestLayout = true
                    //带有tag   说明 view被复用
                    val tag = v.getTag(R.id.initH) as? Int ?: run {
                        (v.measuredHeight.coerceAtLeast(layoutParams.height))
                            .also {
                                v.setTag(R.id.initH, it)
                            }
                    }
                    // The base comes from the tag, not the current height, so a 56px view with a
                    // 24px top inset becomes 80px on every dispatch instead of 80, 104 and so on.
                    layoutParams.height = tag + inset.top + inset.bottom
                }
            }
            if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                if (v.measuredWidth != 0 || layoutParams.width != 0) {
                    requestLayout = true
                    val tag = v.getTag(R.id.initW) as? Int ?: run {
                        (v.measuredWidth.coerceAtLeast(layoutParams.width))
                            .also {
                                v.setTag(R.id.initW, it)
                            }
                    }
                    layoutParams.width = tag + inset.left + inset.right
                }
            }
            // Reassigning the same params object is what makes the view request a new layout with
            // the changed size.
            if (requestLayout) {
                v.layoutParams = layoutParams
            }
        }
        // The insets are returned unchanged rather than consumed.
        insets
    }
}
