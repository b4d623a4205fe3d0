/*
 * Gives a view an outline covering its full current size, with corners rounded by radius pixels.
 */
package com.welnetro.solo.ui.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundOutlineProvider(private val radius: Int) : ViewOutlineProvider() {

 override fun getOutline(view: View, outline: Outline) {
  outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
 }
}
