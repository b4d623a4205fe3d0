/*
 * Formats count strings for display, parsing through parseIntOrDefault so that invalid input
 * counts as 0.
 */
package com.welnetro.ext

/**
 * 格式化数量（达到10万时以K为单位显示）
 */
fun String.formatCount(): String {
    val num = this.parseIntOrDefault(0)
    return if (num >= 100000)
        // Divides by 1000, so "123456" shows as "123.5K"; the decimal mark follows the default
        // locale.
        String.format("%.1fK", num / 1000.0)
    else
        num.toString()
}
/**
 * 安全的整数解析，解析失败返回默认值
 */
fun String.parseIntOrDefault(defaultValue: Int): Int {
    // Both non-numeric text and values outside Int range throw NumberFormatException and yield
    // defaultValue.
    return try {
        toInt()
    } catch (e: NumberFormatException) {
        defaultValue
    }
}
