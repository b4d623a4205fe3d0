/*
 * Picker listener for a greeting video. A non-empty result stores the first video's path and
 * duration in the item's local data for its current type. It then redraws the row's video and save
 * button.
 */
package com.welnetro.solo.ui.activity

import com.drake.brv.BindingAdapter
import com.welnetro.solo.adpater.greetVideoUI
import com.welnetro.solo.adpater.saveButtonUI
import com.welnetro.solo.bean.LocalGreetInfo
import com.welnetro.solo.bean.MaterialItem
import com.welnetro.solo.databinding.ItemInfoBinding
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class VideoSelectCallback(
    private val item: MaterialItem,
    private val binding: ItemInfoBinding,
    private val holder: BindingAdapter.BindingViewHolder
) :
    OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) {
        if (result.isNotEmpty()) {
            // Reuses the entry for item.type or starts a new one; the put below keeps a new entry.
            val data = item.localData.get(item.type, LocalGreetInfo())
            data.content = result[0].availablePath
            data.duration = result[0].duration
            item.localData.put(item.type, data)
            binding.greetVideoUI(item)
            binding.saveButtonUI(item, holder.context)
        }
    }

    override fun onCancel() {}
}
