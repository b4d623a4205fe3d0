/*
 * Relays nested scrolling from content inside its ViewPager2 child to the CoordinatorLayout that
 * holds the nearest ancestor with a BottomSheetBehavior, so inner drags can move the sheet. Every
 * parent callback is forwarded there with this host as the target, and that CoordinatorLayout is
 * looked up on first use and cached. Between accepting and stopping a typed nested scroll, the
 * inner target is kept so that canScrollVertically can answer for it.
 */
package happy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomsheet.BottomSheetBehavior

class NestedBottomBehaviorHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), NestedScrollingParent2, NestedScrollingParent3 {
    private val tag = "NestedBottomBehaviorHos"

    //这里当ViewPage2滑动的时候就调用了滑动效果

    init {
        isNestedScrollingEnabled = true
    }

    /**
     * Recurses upward, starting at this host, and stops at the first view whose
     * CoordinatorLayout.LayoutParams hold a BottomSheetBehavior, returning that view's parent. The
     * cast throws if that parent is not a CoordinatorLayout, and a null parent ends the walk with
     * null.
     */
    private fun findCoordinatorLayout(view: ViewParent?): CoordinatorLayout? {
        if (view == null) {
            return null
        }
        if (view is View) {
            if (view.layoutParams is CoordinatorLayout.LayoutParams) {
                val behavior = (view.layoutParams as CoordinatorLayout.LayoutParams).behavior
                if (behavior is BottomSheetBehavior<*>) {
                    return view.parent as CoordinatorLayout
                }
            }
        }
        return findCoordinatorLayout(view.parent)
    }

    private var coordinatorLayout: CoordinatorLayout? = null

    private fun getBottomSheetBehavior(): CoordinatorLayout? {
        // A null result is not cached, so the walk repeats on each callback and every forward is
        // skipped until a sheet ancestor exists.
        if (coordinatorLayout == null) {
            coordinatorLayout = findCoordinatorLayout(this)
        }
        return coordinatorLayout
    }

    private var nestedScrollTarget: View? = null

    /**
     * During a typed nested scroll this answers for the inner view that started it, so a behavior
     * checking this host as the target sees whether the real content can still scroll.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        return nestedScrollTarget?.canScrollVertically(direction) ?: super.canScrollVertically(
            direction
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Zero children passes; one child must be a ViewPager2, and more than one throws.
        if (childCount > 1) {
            throw RuntimeException("最后只有一个子View")
        } else if (childCount == 1 && getChildAt(0) !is ViewPager2) {
            throw RuntimeException("子View只能是 ViewPager2")
        }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // The shared consumed array carries whatever distance the CoordinatorLayout takes back to
        // the dispatching child.
        getBottomSheetBehavior()?.onNestedPreScroll(
            this,
            dx,
            dy,
            consumed
        )
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // With no CoordinatorLayout found, the elvis falls back to FrameLayout's own handling.
        return getBottomSheetBehavior()?.onNestedPreFling(
            this,
            velocityX,
            velocityY
        ) ?: super.onNestedPreFling(target, velocityX, velocityY)

    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return getBottomSheetBehavior()?.onNestedFling(
            this,
            velocityX,
            velocityY,
            consumed
        ) ?: super.onNestedFling(target, velocityX, velocityY, consumed)
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        getBottomSheetBehavior()?.onNestedScroll(
            this,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed
        )
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        getBottomSheetBehavior()?.onStartNestedScroll(
            target,
            this,
            nestedScrollAxes
        )
        // The CoordinatorLayout's answer is ignored and acceptance depends only on the vertical
        // bit: SCROLL_AXIS_VERTICAL gives true, while SCROLL_AXIS_HORIZONTAL alone gives false.
        return nestedScrollAxes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, nestedScrollAxes: Int) {
        getBottomSheetBehavior()?.onNestedScrollAccepted(
            target,
            this,
            nestedScrollAxes
        )
    }

    override fun onStopNestedScroll(target: View) {
        getBottomSheetBehavior()?.onStopNestedScroll(this)
    }


    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        getBottomSheetBehavior()?.onStartNestedScroll(
            target,
            this,
            axes,
            type
        )
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {

        // Only the typed callbacks record and clear the target, so the untyped ones leave
        // canScrollVertically unchanged.
        nestedScrollTarget = target

        getBottomSheetBehavior()?.onNestedScrollAccepted(
            target,
            this,
            axes,
            type
        )
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        nestedScrollTarget = null
        getBottomSheetBehavior()?.onStopNestedScroll(
            this,
            type
        )
    }


    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        getBottomSheetBehavior()?.onNestedPreScroll(
            this,
            dx,
            dy,
            consumed,
            type
        )
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        getBottomSheetBehavior()?.onNestedScroll(
            this,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed
        )
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        // A throwaway array collects consumption here, so amounts the CoordinatorLayout reports
        // are dropped.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, IntArray(2))
    }
}
