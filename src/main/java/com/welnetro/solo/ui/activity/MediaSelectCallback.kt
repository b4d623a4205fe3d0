/*
 * Adapts a plain lambda to the picker's result listener. The lambda runs only for a non-empty
 * selection, and cancelling does nothing.
 */
package com.welnetro.solo.ui.activity

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class MediaSelectCallback(private val callback: (MutableList<LocalMedia>) -> Unit) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) {
        if (result.isNotEmpty()) {
            callback(result)
        }
    }

    override fun onCancel() {
    }
}
