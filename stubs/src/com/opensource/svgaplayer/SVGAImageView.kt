// Stand-in for SVGAPlayer-Android 2.6.x (com.github.yyued:SVGAPlayer-Android; not served by any registry here): only the members this app calls, written from its callers.
package com.opensource.svgaplayer

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

/**
 * An ImageView that plays an SVGADrawable: it steps through the animation's frames at its frame
 * rate and tells the callback. loops = 0 (the default) repeats until stopped.
 */
open class SVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    var loops = 0
    var clearsAfterStop = true
    var clearsAfterDetached = true
    var callback: SVGACallback? = null
    var isAnimating = false
        private set

    private var animator: ValueAnimator? = null

    init {
        if (attrs != null) {
            val loopAttr = context.resources.getIdentifier("loopCount", "attr", context.packageName)
            for (i in 0 until attrs.attributeCount) {
                if (loopAttr != 0 && attrs.getAttributeNameResource(i) == loopAttr) {
                    loops = attrs.getAttributeIntValue(i, 0)
                }
            }
        }
    }

    fun startAnimation() {
        val drawable = drawable as? SVGADrawable ?: return
        stopAnimation(false)
        drawable.cleared = false
        val video = drawable.videoItem
        val frames = video.frames
        if (frames <= 0) {
            post { callback?.onFinished() }
            return
        }
        val fps = if (video.FPS > 0) video.FPS else 20
        val anim = ValueAnimator.ofInt(0, frames - 1)
        anim.interpolator = LinearInterpolator()
        anim.duration = frames * 1000L / fps
        anim.repeatCount = if (loops <= 0) ValueAnimator.INFINITE else loops - 1
        anim.addUpdateListener {
            val frame = it.animatedValue as Int
            drawable.currentFrame = frame
            callback?.onStep(frame, (frame + 1).toDouble() / frames)
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                isAnimating = true
            }

            override fun onAnimationRepeat(animation: Animator) {
                callback?.onRepeat()
            }

            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
                if (clearsAfterStop) drawable.cleared = true
                callback?.onFinished()
            }

            override fun onAnimationCancel(animation: Animator) {
                isAnimating = false
            }
        })
        animator = anim
        anim.start()
    }

    fun stopAnimation(clear: Boolean) {
        animator?.let {
            it.removeAllListeners()
            it.removeAllUpdateListeners()
            it.cancel()
        }
        animator = null
        isAnimating = false
        (drawable as? SVGADrawable)?.cleared = clear
    }

    fun clear() {
        (drawable as? SVGADrawable)?.clear()
        setImageDrawable(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation(clearsAfterDetached)
        if (clearsAfterDetached) clear()
    }
}
