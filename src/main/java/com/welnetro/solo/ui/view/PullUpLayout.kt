/*
 * Moves the child view mDragLayout up as the user drags upward, then on release animates it either
 * fully above its rest position or back to zero. onInterceptTouchEvent takes over a gesture only
 * when it moves up past the touch slop while canPullUp is set. onTouchEvent then feeds the
 * VelocityTracker, makes the layout follow the finger and on ACTION_UP hands off to
 * pullToDirection. The tracker exists only while the view is attached to a window, and the end of
 * each animation is reported through mPullUpListener.
 */
package com.welnetro.solo.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class PullUpLayout @JvmOverloads constructor(
 context: Context,
 attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

 private val tag = "PullUpLayout"

 /**
  * Read by onInterceptTouchEvent; while it is false, upward drags stay with the children.
  */
 var canPullUp = false

 private var animator: ObjectAnimator? = null

 private var touchStartY = 0f

 private var velocityTracker: VelocityTracker? = null

 var mPullUpListener: MenuStateListener? = null

 var mDragLayout: View? = null

 var mInternalTouchEventListener: TouchListener? = null

 private val animDuration = 300L

 /**
  * Reports the end of a run: a pullUp run calls onMenuClosed, and any other run calls
  * onMenuOpened.
  */
 inner class PullUpAnimatorListener(private val pullUp: Boolean) : Animator.AnimatorListener {

  override fun onAnimationStart(animation: Animator) {
   Log.e(tag, "onAnimationStart: ")
  }

  override fun onAnimationEnd(animation: Animator) {
   Log.e(tag, "onAnimationEnd: ")
   if (pullUp) {
    mPullUpListener?.onMenuClosed()
   } else {
    mPullUpListener?.onMenuOpened()
   }
  }

  override fun onAnimationCancel(animation: Animator) {
  }

  override fun onAnimationRepeat(animation: Animator) {
  }
 }

 /**
  * 拉到某个方向
  */
 fun pullToDirection(originalY: Float, pullUp: Boolean) {
  // Nothing happens without mDragLayout. The duration is the remaining distance divided by the
  // tracked velocity, capped at animDuration; for example, height 1000, originalY -400 and
  // yVelocity -3 give |600 / -3| = 200.
  mDragLayout?.let { dragLayout ->
   var animatorDuration = animDuration
   velocityTracker?.let { tracker ->
    tracker.computeCurrentVelocity(2)
    if (tracker.yVelocity != 0f) {
     animatorDuration = if (pullUp) {
      abs((dragLayout.measuredHeight - abs(originalY)) / tracker.yVelocity).toLong()
     } else {
      abs(abs(originalY) / tracker.yVelocity).toLong()
     }
    }
    tracker.clear()
    animator = ObjectAnimator.ofFloat(dragLayout, "translationY", 0f, 0f).apply {
     if (pullUp) {
      setFloatValues(originalY, -dragLayout.measuredHeight.toFloat())
     } else {
      setFloatValues(originalY, 0f)
     }
    }
   }

   Log.e(tag, "pullToDirect: animatorDuration $animatorDuration")
   val mAnimDuration = if (animatorDuration > animDuration) animDuration else animatorDuration
   AnimatorSet().apply {
    animator?.let {
     duration = mAnimDuration
     play(it)
     addListener(PullUpAnimatorListener(pullUp))
     start()
    }
   }
  }
 }

 override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
  // The listener sees every event, including those the children consume, before normal dispatch.
  mInternalTouchEventListener?.handleTouch(ev)
  return super.dispatchTouchEvent(ev)
 }

 override fun onAttachedToWindow() {
  super.onAttachedToWindow()
  velocityTracker = VelocityTracker.obtain()
 }

 override fun onDetachedFromWindow() {
  super.onDetachedFromWindow()
  velocityTracker?.apply {
   clear()
   recycle()
  }.also { velocityTracker = null }
  animator?.apply { cancel() }
 }

 override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
  when (motionEvent.action) {
   MotionEvent.ACTION_DOWN -> {
    touchStartY = motionEvent.y
    return false
   }
   MotionEvent.ACTION_MOVE -> {
    val dy = touchStartY - motionEvent.y
    // dy is positive when the finger has moved up, so only upward moves beyond the slop are
    // intercepted.
    if (dy > ViewConfiguration.get(context).scaledTouchSlop) {
     Log.e(tag, "onInterceptTouchEvent: ${canPullUp} ")
     return canPullUp
    }
   }
   else -> {
   }
  }
  Log.e(tag, "onInterceptTouchEvent: scaledTouchSlop ")
  return false
 }

 override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
  // The tracker is non-null only between onAttachedToWindow and onDetachedFromWindow.
  velocityTracker!!.addMovement(motionEvent)
  when (motionEvent.action) {
   MotionEvent.ACTION_DOWN -> {
    touchStartY = motionEvent.y
    Log.e(tag, "onTouchEvent: ${touchStartY}")
   }
   MotionEvent.ACTION_MOVE -> {
    mDragLayout?.apply {
     // At rest, a move that is not an upward drag past the slop is declined.
     if (translationY == 0f && !onInterceptTouchEvent(motionEvent)) {
      Log.e(this@PullUpLayout.tag, "onTouchEvent: $translationY ${onInterceptTouchEvent(motionEvent)}")
      return false
     }
     // Capped at 0, so the layout only ever sits at or above its rest position.
     translationY = (0f.coerceAtMost(motionEvent.y - touchStartY))
    }
   }
   MotionEvent.ACTION_UP -> {
    mDragLayout?.apply {
     // Dragging past 30% of the height pulls up: height 1000 and translationY -350 give 0.35, so
     // it animates to -1000.
     val needOpen = abs(translationY / measuredHeight) > 0.3

     pullToDirection(translationY, needOpen)
    }
   }
   else -> {
   }
  }
  return true
 }
}
