/*
 * Cycles carousel entries one at a time. The first two incoming entries become HotCarouselItem
 * children, and later ones wait in a queue. A flip moves the head of the queue into a new hidden
 * child, then fades and scales child 1 in while sliding child 0 left by the screen width. When the
 * fade-in ends, the next flip is scheduled on a main-thread Handler after the interval. When the
 * slide-out ends, the departed child is removed. isRunning gates all scheduling. The listener
 * hears true on start, and false once the queue and the children are both empty.
 */
package happy.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import happy.entity.GameMsg
import java.util.Collections

class HotCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Entries waiting for a free child. startOrAdd appends and flipToNext takes from the front, so
     * entries appear in arrival order.
     */
    private val mDatas: MutableList<Any> =
        Collections.synchronizedList(mutableListOf<Any>())
    /**
     * Runs the delayed flips. It is cleared on detach and in release.
     */
    private var mHander: Handler =
        Handler(Looper.getMainLooper())
    /**
     * Pause in milliseconds between the end of one fade-in and the next flip.
     */
    private val mFlipInterval: Long = 3000L
    /**
     * Both animators are shared and retargeted on every flip, and cancel is called before each
     * retarget.
     */
    private val mInAnimation =
        ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f),
            PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.0f),
            PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.0f)
        ).setDuration(600)

    /**
     * Its target stays this view until the first flip, and its end listener uses that to tell a
     * real slide-out from an idle one.
     */
    private val mOutAnimation = ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat(
            "translationX", 0.0f, -happy.util.ScreenUtil2.getScreenWidth(context).toFloat()
        )
    ).setDuration(500)

    @Volatile
    private var isRunning = false
    var mListener: OnCarouselStateListener? = null

    init {
        // Required for getChildDrawingOrder below to take effect.
        isChildrenDrawingOrderEnabled = true
        // Hidden GONE items are still measured, so a waiting item already has its size when it is
        // shown.
        setMeasureAllChildren(true)

        mInAnimation.interpolator = DecelerateInterpolator()
        mOutAnimation.interpolator = DecelerateInterpolator()

        mInAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {
            }

            // Each finished fade-in schedules the next flip, so this animation drives the loop.
            override fun onAnimationEnd(p0: Animator) {
                delayNext()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }

        })
        mOutAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                Log.e(
                    "HotCarouselView",
                    "mOutAnimation: onEnd"
                )
                // Skipped while the target is still this view. Otherwise the item that slid out is
                // removed, and the carousel stops if nothing is left. Cancelling a running
                // slide-out also fires this end callback, so its item is still removed.
                if (mOutAnimation.target != this@HotCarouselView) {
                    val oldView = mOutAnimation.target as? HotCarouselItem
                    oldView?.let {
                        Log.e(
                            "HotCarouselView",
                            "mOutAnimation: onEnd" + indexOfChild(it)
                        )
                        removeView(it)
                    }
                    checkCarouselStop()
                }
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }

        })
    }

    /**
     * Reports a stop only when the queue and the children are both empty, for example after the
     * last item has slid out with nothing queued.
     */
    private fun checkCarouselStop(): Boolean {
        if (mDatas.isEmpty() && childCount == 0) {
            isRunning = false
            mListener?.onStateChanged(false)
            return true
        }
        return false
    }

    /**
     * Does nothing once stopped, so a fade-in that ends after a stop or a detach does not schedule
     * another flip.
     */
    private fun delayNext() {
        if (!isRunning) return
        mHander.postDelayed({
            flipToNext()
        }, mFlipInterval)
    }

    /**
     * Moves at most one queued entry per flip. Example: children [A, B] with C queued. C is added
     * hidden as child 2, B fades in, and A slides out and is removed, leaving [B, C].
     */
    private fun flipToNext() {
        if (checkCarouselStop())
            return
        if (mDatas.isNotEmpty()) {
            val any = mDatas.removeAt(0)
            getAndAddView(any)
        }
        showNext()
    }

    /**
     * Each new item is appended full size and GONE. Showing it is left to showNext, startCarouse
     * or startOrAdd.
     */
    private fun getAndAddView(any: Any): View {
        val hotCarouselItem = HotCarouselItem(context)
        hotCarouselItem.bindData(any)
        addView(
            hotCarouselItem,
            FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            )
        )
        hotCarouselItem.visibility = View.GONE
        return hotCarouselItem
    }

    /**
     * Child 1 is the incoming item and child 0 the outgoing one. With a single child, only the
     * slide-out runs, no fade-in ends, and no further flip is scheduled unless startOrAdd supplies
     * a second child.
     */
    private fun showNext() {
        if (!isRunning)
            return
        if (checkCarouselStop()) return
        val focusedChild = focusedChild
        val newView = getChildAt(1)
        newView?.let {
            it.visibility = View.VISIBLE
            mInAnimation.cancel()
            mInAnimation.target = it
            mInAnimation.start()
        }

        val oldView = getChildAt(0)
        oldView?.let {
            mOutAnimation.cancel()
            mOutAnimation.target = it
            mOutAnimation.start()
        }
    }

    /**
     * Does nothing when there is nothing to show. Otherwise child 0 appears without animation, and
     * the first flip comes one interval later.
     */
    private fun startCarouse() {
        if (checkCarouselStop())
            return
        isRunning = true
        mListener?.onStateChanged(true)
        val child = getChildAt(0)
        child?.visibility = View.VISIBLE
        delayNext()
    }

    /**
     * Pending flips are not removed here. release clears them itself.
     */
    private fun stopCarousel() {
        isRunning = false
        tryCallBackNoData()
    }

    /**
     * Reports false only when no entries remain anywhere. The running flag is left untouched.
     */
    private fun tryCallBackNoData() {
        if (mDatas.isEmpty() && childCount == 0) {
            mListener?.onStateChanged(false)
        }
    }

    /**
     * Restarts after a reattach, because detaching cleared both the flag and the pending flips.
     * The existing children and queue are kept.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isRunning)
            return
        startCarouse()
    }

    /**
     * Animations already running keep going, but the cleared flag stops them from scheduling
     * anything further.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHander.removeCallbacksAndMessages(null)
        isRunning = false
    }

    /**
     * The queue is cleared before stopCarousel, so the no-data callback fires only if no children
     * remain.
     */
    fun release() {
        mDatas.clear()
        stopCarousel()
        mOutAnimation.cancel()
        mHander.removeCallbacksAndMessages(null)
    }

    /**
     * Mirrors the visibility onto the parent, so hiding the carousel hides its container too.
     */
    override fun setVisibility(visibility: Int) {
        val parent = parent as? ViewGroup
        parent?.visibility = visibility
        super.setVisibility(visibility)
    }

    /**
     * While fewer than two children exist, the entry becomes a child at once. Otherwise it is
     * queued. A stopped carousel is started.
     */
    fun startOrAdd(any: Any) {
        if (any is GameMsg) {
            Log.e(
                "HotCarouselView",
                "startOrAdd: ${any.gName}"
            )
        }

        if (childCount < 2) {
            val view = getAndAddView(any)
            // When the only child is already sliding out, bring the new one in now so the
            // in animation schedules the next flip.
            if (isRunning && childCount == 2 && mOutAnimation.isRunning) {
                view.visibility = View.VISIBLE
                mInAnimation.cancel()
                mInAnimation.target = view
                mInAnimation.start()
            }
        } else {
            mDatas.add(any)
        }
        if (isRunning)
            return
        startCarouse()
    }

    /**
     * Reverses the order, so child 0 draws last and sits on top. With 3 children, pass 0 draws
     * child 2 and pass 2 draws child 0. An out-of-range i maps to 0.
     */
    override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
        return if (childCount > i) childCount - i - 1 else 0
    }

    /**
     * Notified with true when the carousel starts and with false when it runs out of entries.
     */
    public interface OnCarouselStateListener {
        fun onStateChanged(isRunning: Boolean)
    }
}
