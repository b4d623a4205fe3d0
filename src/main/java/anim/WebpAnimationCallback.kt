package anim

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

/**
 * Callbacks of an animated WebP: start and end as for any Animatable2Compat, and
 * onNotAnimated when the loaded image turns out not to be animated.
 */
abstract class WebpAnimationCallback : Animatable2Compat.AnimationCallback() {
    open fun onNotAnimated() {}
}
