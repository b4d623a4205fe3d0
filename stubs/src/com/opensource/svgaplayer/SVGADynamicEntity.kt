// Stand-in for SVGAPlayer-Android 2.6.x (com.github.yyued:SVGAPlayer-Android; not served by any registry here): only the members this app calls, written from its callers.
package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.text.StaticLayout

/** Images and texts that replace named sprites of an animation. */
class SVGADynamicEntity {
    internal val dynamicImage = HashMap<String, Bitmap>()
    internal val dynamicStaticLayoutText = HashMap<String, StaticLayout>()

    fun setDynamicImage(bitmap: Bitmap, forKey: String) {
        dynamicImage[forKey] = bitmap
    }

    fun setDynamicText(layoutText: StaticLayout, forKey: String) {
        dynamicStaticLayoutText[forKey] = layoutText
    }

}
