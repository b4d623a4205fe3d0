/*
 * Draws a tab indicator as the lower part of an arc whose sweep is animated. startSelectAnimation
 * and startUnselectAnimation move the shared progress field between 0 and 60 through two lazily
 * built animators. Each animation frame writes progress and calls invalidateSelf so that draw runs
 * again. Each start method first cancels the opposite animator and ignores a repeated call while
 * its own animator is still running.
 */
package happy.ui.main.drawable

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.Log
import com.welnetro.ext.toPx

class TabLineDrawable : Drawable() {
    /**
     * Half of this width is inset from the oval's left, right and bottom edges in draw, keeping
     * the stroke inside the bounds on those sides.
     */
    private val strokeWidth = 2.toPx().toFloat()

    private val maxLevel = 100

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@TabLineDrawable.strokeWidth
        isAntiAlias = true
    }

    override fun draw(canvas: Canvas) {
        val bound = this.bounds
        Log.e("AnimTabLineDrawable", "draw: $bound")
        val degree = 10.toPx()
        // The sweep is centred on 90 degrees, the bottom of the oval in canvas angles. At progress
        // 0 the sweep is zero, so nothing is drawn; at progress 60 the arc starts at 30 and sweeps
        // 120 degrees to 150. The oval's top is placed above the bounds, so only its lower curve
        // shows.
        canvas.drawArc(
            strokeWidth / 2 + 0f,
            0f - (10).toPx(),
            bound.right * 1f - strokeWidth / 2,
            bound.bottom * 1f - strokeWidth,
            90 - progress, progress * 2, false, paint
        )
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}

    private val selectAnimator: ValueAnimator by lazy {
        // The end value is maxLevel * 60 / 100, which is 60 when maxLevel is 100, so the arc's
        // sweep peaks at 120 degrees.
        ValueAnimator.ofFloat(0f, this.maxLevel * 60f / 100f)
            .apply {
                duration = duration
                addUpdateListener { animation: ValueAnimator ->
                    progress = animation.animatedValue as Float
                    invalidateSelf()
                }
            }
    }

    // 未选中状态动画 60-0
    private val unSelectAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(this.maxLevel * 60f / 100f, 0f)
            .apply {
                duration = duration
                addUpdateListener { animation: ValueAnimator ->
                    progress = animation.animatedValue as Float
                    invalidateSelf()
                }
            }
    }

    /**
     * Half of the current sweep in degrees, written only by the two animators' update listeners.
     */
    private var progress: Float = 0f

    fun startSelectAnimation() {
        unSelectAnimator.cancel()
        if (selectAnimator.isRunning) {
            return
        }
        selectAnimator.start()
    }

    fun startUnselectAnimation() {
        selectAnimator.cancel()
        if (unSelectAnimator.isRunning) {
            return
        }
        unSelectAnimator.start()
    }

    override fun getIntrinsicHeight(): Int {
        return 4.17.toPx()
    }

    override fun getIntrinsicWidth(): Int {
        return 31.53.toPx()
    }
}
