package happy.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL

import kotlin.math.absoluteValue

/**
 * 这个View只允许有一个子View作为 ViewPager2的一个Page View
 */
class NestedScrollableHost(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    /**
     * Only the first child counts. It is null when empty, and every scroll check then answers
     * false.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    /**
     * The direction is the opposite of the finger delta. For example, delta 12f gives direction
     * -1, which asks whether the child can scroll back toward its start. Orientation 0 and 1 match
     * ViewPager2's horizontal and vertical.
     */
    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val direction = -Math.signum(delta).toInt()
        return when (orientation) {
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> false
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Touches are never taken here. The method only changes whether ancestors may intercept.
        handleInterceptTouch(ev)
        return super.onInterceptTouchEvent(ev)
    }


    // Walks up the view hierarchy to the nearest enclosing ViewPager2
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = (parent as? View) as View
            var possibleViewPager: View? = null
            while (v != null) {
                if (v is ViewPager2) {
                    possibleViewPager = v
                    v = null
                } else {
                    val parent = v?.parent
                    v = if (parent is View) parent else null
                }
            }
            return possibleViewPager as? ViewPager2
        }

    private fun handleInterceptTouch(ev: MotionEvent) {
        val vp = parentViewPager ?: return

        val orientation = vp.orientation
        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }

        if (ev.action == MotionEvent.ACTION_DOWN) {
            initialX = ev.x
            initialY = ev.y
            // Parents are blocked on down until a move shows the gesture's direction.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            val dx = ev.x - initialX
            val dy = ev.y - initialY
            val isVpHorizontal = orientation == ORIENTATION_HORIZONTAL

            // assuming ViewPager2 touch-slop is 2x touch-slop of child
            val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
            // Example: horizontal pager, dx 20 and dy 15 give scaledDx 10 and scaledDy 15. With
            // touchSlop 8 the gesture counts as perpendicular.
            val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f

            // Under the slop nothing changes, so the block set on down stays in force.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Gesture is perpendicular, allow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Gesture is parallel, query child if movement in that direction is possible
                    if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        // Child can scroll, disallow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Child cannot scroll, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }
}
