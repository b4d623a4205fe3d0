/*
 * Callback that receives a keyboard-shown flag and the adjusted keyboard height.
 */
package com.welnetro.utils

interface InsetsListener {
    fun onInsetsChanged(haveStatusBar: Boolean, height: Int)
}
