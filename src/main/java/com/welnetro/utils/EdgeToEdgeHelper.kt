/*
 * Switches a window to edge-to-edge drawing. Content is laid out behind the status bar, the
 * navigation bar and, from Android P, the display cutout. The window paints the bar backgrounds
 * itself, and the bar icons use the style meant for light backgrounds. The Kotlin extension does
 * the work, and EdgeToEdgeHelper forwards to it for Java callers.
 */
package com.welnetro.utils

import android.graphics.Color
import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat

/**
 * 设置窗口沉浸式
 *
 * @param disableContrast 是否禁用导航栏对比色策略
 */
fun Window.enableEdgeToEdge(disableContrast: Boolean) {
    // 设置内容可以延伸到 decor view(窗口) 区域，但不包括系统窗口装饰（比如状态栏、导航栏）
    WindowCompat.setDecorFitsSystemWindows(this, false)
    val attributes = this.attributes
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // 允许内容延滞到刘海区域
        attributes.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
    this.setFlags(
        // 表示窗口布局在整个屏幕内，并为装饰区域留出 insets
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
        // 需要修改的标志位
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
    )
    // 表示系统栏的背景由窗口绘制
    this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // 设置底部导航栏分割线颜色为透明色
        this.navigationBarDividerColor = Color.TRANSPARENT
    }
    // 添加 Insets 协调器
    val insetsController = WindowCompat.getInsetsController(this, decorView)
    // 亮色系统栏图标
    insetsController.isAppearanceLightStatusBars = true
    insetsController.isAppearanceLightNavigationBars = true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // From Q, passing true turns off the contrast scrim the system may draw behind the
        // navigation bar, and passing false keeps it.
        this.isNavigationBarContrastEnforced = !disableContrast
    }
}

object EdgeToEdgeHelper {
    @JvmStatic
    fun enableEdgeToEdge(window: Window, disableContrast: Boolean) = window.enableEdgeToEdge(disableContrast)
}
