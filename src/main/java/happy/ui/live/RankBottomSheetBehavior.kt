/*
 * Extends the Material BottomSheetBehavior for the rank sheet; its overridden touch, nested-scroll
 * and layout callbacks pass straight to the base behavior, so dragging and settling work as in the
 * library. Two private helpers walk the view tree: one asks whether a view under a point can
 * scroll, and the other searches children for a ViewPager2.
 */
package happy.ui.live

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomsheet.BottomSheetBehavior

class RankBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) : BottomSheetBehavior<V>(context, attrs) {
    private val TAG: String = "RankBottomSheetBehavior"

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(parent, child, event)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {

        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {

        return super.onLayoutChild(parent, child, layoutDirection)
    }

    private fun canScrollVertically(v: View, checkV: Boolean, dy: Int, x: Int, y: Int): Boolean {
        if (v is ViewGroup) {
            val scrollX = v.scrollX
            val scrollY = v.scrollY
            val group = v

            // Children are checked from last to first, so the one drawn on top wins; the point is
            // shifted by the parent's scroll and then into the child's own coordinates, so x 100
            // with child.x 40 becomes 60.
            for (i in group.childCount - 1 downTo 0) {
                val child: View = group.getChildAt(i)

                if (x + scrollX >= child.x && x + scrollX < child.right + child.translationX && y + scrollY >= child.y && y + scrollY < child.bottom + child.translationY &&
                        canScrollVertically(child, true, dy, x + scrollX - child.x.toInt(), y + scrollY - child.y.toInt())) {
                    return true
                }
            }
        }
        // checkV is false only for the outermost call, so the starting view itself is never
        // tested; canScrollVertically(-dy) asks about the direction opposite dy.
        return checkV && v.canScrollVertically(-dy)
    }

    // 判断是否有嵌套ViewPager2相关的
    private fun isContianerViewPager2(view: View?): ViewPager2? {
        var index: Int
        if (view is ViewGroup) {
            val vg = view
            index = 0
            val childCount = vg.childCount
            // Searches depth-first in index order and returns the first non-null result from a
            // child; a view that is not a ViewGroup yields null.
            while (index < childCount) {
                val child = vg.getChildAt(index)
                val vp = isContianerViewPager2(child)
                if (vp != null) {
                    return vp
                }
                index++
            }
        }
        return null
    }

}
