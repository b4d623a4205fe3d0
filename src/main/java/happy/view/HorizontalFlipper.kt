/*
 * Animates a horizontal scroll from the left edge to the end of the first child: it runs once per
 * startScroll, lasts 500 ms, waits an optional delay and slows toward the end. Scrollbars are
 * hidden, and the animator is canceled on detach.
 */
package happy.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.HorizontalScrollView

class HorizontalFlipper @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {
    private var scrollAnimator: ValueAnimator? = null

    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
    }

    private fun beginScroll(delay: Long) {
        val childView = getChildAt(0) ?: return
        // An UNSPECIFIED spec lets the child report its full content width, not a width clipped to
        // this view.
        val measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        childView.measure(measureSpec, measureSpec)
        // Example: a 900 px child in a 600 px view gives a scroll distance of 300, animated from
        // scrollX 0 to 300.
        val scrollDistance = childView.measuredWidth - width
        // When the child fits within the view, nothing animates.
        if (scrollDistance <= 0) {
            return
        }
        val animator = ValueAnimator.ofInt(0, scrollDistance)
        animator.addUpdateListener { updateScrollPosition(it) }
        animator.duration = 500L
        animator.startDelay = delay
        animator.interpolator = DecelerateInterpolator()
        animator.start()
        scrollAnimator = animator
    }

    private fun updateScrollPosition(animation: ValueAnimator) {
        val value = animation.animatedValue
        scrollTo(value as Int, 0)
    }

    fun startScroll(delay: Long) {
        // Ignored while an animation has started and not ended; after it ends, a new call scrolls
        // from 0 again.
        if (scrollAnimator?.isStarted == true) {
            return
        }
        if (childCount == 0) {
            return
        }
        // Width is 0 before layout, so the measurement is posted to run after the layout pass.
        if (width == 0) {
            post { beginScroll(delay) }
        } else {
            beginScroll(delay)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scrollAnimator?.cancel()
    }


}
