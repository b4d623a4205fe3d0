/*
 * Reports keyboard visibility and height to an InsetsListener each time insets are applied to a
 * view or to a window's decor view. dispatchInsets subtracts the bottom navigation-bar inset from
 * the bottom IME inset and reports whether the result is non-zero. It then returns the insets it
 * received.
 */
package com.welnetro.utils

import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 设置沉浸式状态栏回调
 */
fun View.setOnApplyInsetsListener(listener: InsetsListener) =
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        dispatchInsets(listener, view, insets)
    }

/**
 * The listener goes on the decor view, so it sees the insets delivered to the whole window.
 */
fun Window.setWindowInsetsListener(listener: InsetsListener) =
    this.decorView.setOnApplyInsetsListener(listener)

private fun dispatchInsets(listener: InsetsListener, v: View, insets: WindowInsetsCompat) = insets.also {
    var imeHeight = it.getInsets(WindowInsetsCompat.Type.ime()).bottom
    val navBarHeight = it.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    // 高度不为 0 时再扣除第二类 insets 的高度
    if (imeHeight != 0) {
        // Example: 120 and 30 give 90. A first height of 0 stays 0 and reports no keyboard.
        imeHeight -= navBarHeight
    }
    listener.onInsetsChanged(imeHeight != 0, imeHeight)
}

object InsetsHelper {
    @JvmStatic
    fun setWindowInsetsListener(window: Window, listener: InsetsListener) = window.setWindowInsetsListener(listener)

    @JvmStatic
    fun setOnApplyInsetsListener(view: View, listener: InsetsListener) = view.setOnApplyInsetsListener(listener)
}
