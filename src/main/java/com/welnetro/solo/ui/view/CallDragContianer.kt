/*
 * Lets one chosen child be dragged inside this layout and, on release, slides it to the left or
 * right edge. ViewDragHelper does the work: both touch methods feed it events, its callback limits
 * capture to the view given to setCurDragView and keeps positions in bounds, and computeScroll
 * drives the release slide frame by frame.
 */
package com.welnetro.solo.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper
import kotlin.jvm.JvmOverloads
import kotlin.math.max
import timber.log.Timber

/**
 * 可拖动容器
 */
class CallDragContianer @JvmOverloads constructor(context: Context,attrs:AttributeSet?=null):ConstraintLayout(context,attrs) {
    private val mViewDrag: ViewDragHelper by lazy {
        ViewDragHelper.create(this,object :ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
               // Only the view set through setCurDragView can be captured; with none set, nothing
               // is dragged.
               return curDragView?.equals(child)?:false
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                // 松手后吸附到左侧或右侧
                if(releasedChild.left > width / 2) {
                    mViewDrag.settleCapturedViewAt(width- releasedChild.width, releasedChild.top)
                } else {
                    mViewDrag.settleCapturedViewAt(0, releasedChild.top)
                }
                // settleCapturedViewAt only starts the slide; the redraw makes computeScroll keep
                // it moving.
                postInvalidate()
            }

            override fun onViewPositionChanged(
                changedView: View,
                left: Int,
                top: Int,
                dx: Int,
                dy: Int
            ) {
                super.onViewPositionChanged(changedView, left, top, dx, dy)

            }

            override fun onViewDragStateChanged(state: Int) {
                super.onViewDragStateChanged(state)
            }

            override fun getViewHorizontalDragRange(child: View): Int {
                // A positive range tells the helper that the child can move along this axis when
                // it checks touch slop.
                return measuredWidth - child.width
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return measuredHeight - child.height
            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                val leftBound = 0
                val rightBound = width - child.width
                // Negative lefts become 0, and anything past width minus child width is capped
                // there, keeping the child inside horizontally.
                return max(left, leftBound).coerceAtMost(rightBound)
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                val topBound = 0
                val bottomBound = height - child.height
                return max(top, topBound).coerceAtMost(bottomBound)
            }
        })
    }


    private var curDragView :View?=null

    fun setCurDragView(view: View) {
        curDragView = view
    }

    override fun computeScroll() {
        super.computeScroll()
        // Advances the settle animation and redraws until the helper reports that it is done.
        if (mViewDrag.continueSettling(true)) {
            postInvalidate()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return mViewDrag.shouldInterceptTouchEvent(ev)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        Timber.tag("CallDragContianer").d("onTouchEvent: ${event.action}")
        mViewDrag.processTouchEvent(event)
        val consumed = super.onTouchEvent(event)
        // While a drag view is set, every event is claimed so the rest of the gesture keeps
        // reaching the helper.
        return if(curDragView==null) consumed else true
    }

}
