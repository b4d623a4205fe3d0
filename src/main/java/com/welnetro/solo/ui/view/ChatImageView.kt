/*
 * Image view for chat messages that sets its own width whenever an image is set: landscape images
 * get 180 and all others get 120, both through toPx, with the height matching the parent.
 */
package com.welnetro.solo.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import com.welnetro.ext.toPx
import com.welnetro.view.RoundImageView
import kotlin.jvm.JvmOverloads

class ChatImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RoundImageView(context, attrs) {


    init {
        adjustViewBounds = true
    }


    // 横图用较宽的宽度，竖图用较窄的宽度
    private fun adjustLayoutSize(drawable: Drawable) {
        // Falls back to new wrap-content margin params when none are attached yet, for example
        // before the view has a parent.
        var params = layoutParams ?: ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Only landscape passes this test: an 800 by 600 image takes 180, while a square or
        // portrait one takes 120.
        if (drawable.intrinsicWidth > drawable.intrinsicHeight) {
            params.width = 180.toPx()
        } else {
            params.width = 120.toPx()
        }
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams = params
    }


    override fun setImageDrawable(drawable: Drawable?) {
        if (drawable != null) {
            adjustLayoutSize(drawable)
        }
        super.setImageDrawable(drawable)
    }


    override fun setImageResource(resId: Int) {
        // The drawable is loaded here only to read its size; super.setImageResource resolves the
        // resource again.
        val drawable = context.resources.getDrawable(resId)
        if (drawable != null) {
            adjustLayoutSize(drawable)
        }
        super.setImageResource(resId)
    }
}
