/*
 * Image view with rounded corners read from RoundView attributes. round_radius sets a default, and
 * each per-corner attribute overrides it for that corner. The four radii become a
 * ShapeAppearanceModel once, in init. Padding is widened by half the stroke width, as in
 * CircleImageView.
 */
package com.welnetro.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.welnetro.baselibs.R
import kotlin.math.ceil

open class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): ShapeableImageView(context,attrs) {

    private var topLeftRadius: Float = 0f
    private var topRightRadius: Float = 0f
    private var bottomRightRadius: Float = 0f
    private var bottomLeftRadius: Float = 0f

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView)
        ta?.let {
            // Example: round_radius 8dp with round_topLeftRadius 0 gives a square top-left corner
            // and 8dp, in pixels, on the other three.
            val radius = it.getDimensionPixelSize(R.styleable.RoundView_round_radius, 0)
            topLeftRadius = it.getDimensionPixelSize(R.styleable.RoundView_round_topLeftRadius,radius).toFloat()
            topRightRadius = it.getDimensionPixelSize(R.styleable.RoundView_round_topRightRadius,radius).toFloat()
            bottomRightRadius = it.getDimensionPixelSize(R.styleable.RoundView_round_bottomRightRadius,radius).toFloat()
            bottomLeftRadius = it.getDimensionPixelSize(R.styleable.RoundView_round_bottomLeftRadius,radius).toFloat()
            // The TypedArray is recycled only after the last read, because it must not be used
            // once recycled.
            it.recycle()
        }
        // Corner family 0 is CornerFamily.ROUNDED, so every radius draws an arc rather than a cut.
        val modelBuilder = ShapeAppearanceModel.builder()
            .setBottomLeftCorner(0,bottomLeftRadius)
            .setTopLeftCorner(0,topLeftRadius)
            .setTopRightCorner(0,topRightRadius)
            .setBottomRightCorner(0,bottomRightRadius)
        val shapeAppearanceModel = modelBuilder.build()
        setShapeAppearanceModel(shapeAppearanceModel)
    }

    override fun setPadding(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        // ceil(stroke / 2) is added to each side the caller asks for, so a stroke of 5f adds 3
        // pixels.
        val padding = ceil((strokeWidth / 2).toDouble())
        super.setPadding(
            (left + padding).toInt(),
            (top + padding).toInt(),
            (right + padding).toInt(),
            (bottom + padding).toInt()
        )
    }
}
