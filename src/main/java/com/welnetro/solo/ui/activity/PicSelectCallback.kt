/*
 * Stores the path of the first picked picture as the content of the item's local data for its
 * current type. It then redraws the row's picture and save button.
 */
package com.welnetro.solo.ui.activity

import com.drake.brv.BindingAdapter
import com.welnetro.solo.adpater.greetPicUI
import com.welnetro.solo.adpater.saveButtonUI
import com.welnetro.solo.bean.LocalGreetInfo
import com.welnetro.solo.bean.MaterialItem
import com.welnetro.solo.databinding.ItemInfoBinding
import com.luck.picture.lib.entity.LocalMedia

internal class PicSelectCallback(
    private val item: MaterialItem,
    private val binding: ItemInfoBinding,
    private val holder: BindingAdapter.BindingViewHolder
) : Function1<MutableList<LocalMedia>, Unit> {
    override fun invoke(it: MutableList<LocalMedia>) {
        // Uses the existing entry for item.type, or a new one when there is none; the put that
        // follows stores that new entry.
        val data = item.localData.get(item.type, LocalGreetInfo())
        data.content = it[0].availablePath
        item.localData.put(item.type, data)
        binding.greetPicUI(item)
        binding.saveButtonUI(item, holder.context)
    }
}
