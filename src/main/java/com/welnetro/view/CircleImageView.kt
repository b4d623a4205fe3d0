/*
 * Image view clipped to a circle. Each corner size is half of the shape's bounds, and measuring
 * forces a square using the smaller measured side. Padding grows by half the stroke width, rounded
 * up, to leave room for the stroke on the outline.
 */
package com.welnetro.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.RelativeCornerSize
import kotlin.math.ceil
import kotlin.math.min

open class CircleImageView : ShapeableImageView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val radius = RelativeCornerSize(0.5f)
        val shapeAppearanceModel = ShapeAppearanceModel.builder().setBottomLeftCorner(0,radius)
            .setTopLeftCorner(0, radius)
            .setTopRightCorner(0, radius)
            .setBottomRightCorner(0, radius)
            .build()
        setShapeAppearanceModel(shapeAppearanceModel)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mMeasuredWidth = this.measuredWidth
        val mMeasuredHeight = this.measuredHeight
        // Example: a measurement of 200×120 becomes 120×120. If either side is zero, the parent's
        // measurement is kept.
        val mWidth = min(mMeasuredHeight,mMeasuredWidth)
        if (mWidth == 0) return
        setMeasuredDimension(mWidth,mWidth)
    }

    override fun setPadding(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        // Example: a stroke of 3f gives ceil(1.5) = 2 extra pixels on every side.
        val padding = ceil((strokeWidth/2).toDouble())
        super.setPadding(
            (left + padding).toInt(),
            (top + padding).toInt(),
            (right + padding).toInt(),
            (bottom + padding).toInt()
        )
    }

}
