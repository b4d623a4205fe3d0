/*
 * Opens the video album, with the camera option turned off, for a greeting row whose greetStatus
 * is 0. VideoSelectCallback then stores the chosen video in that row's item and refreshes its
 * views.
 */
package com.welnetro.solo.ui.activity

import com.drake.brv.BindingAdapter
import com.welnetro.ext.openVideoAblum
import com.welnetro.solo.bean.MaterialItem
import com.welnetro.solo.databinding.ItemInfoBinding

internal class GreetVideoClick(
    private val adapter: BindingAdapter,
    private val activity: SoloInformationActivity
) : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {

    override fun invoke(holder: BindingAdapter.BindingViewHolder, pos: Int) {
        val item = adapter.getModel<MaterialItem>(holder.layoutPosition)
        if (item.greetStatus != 0) return
        val itemInfoBinding = holder.getBinding<ItemInfoBinding>()
        activity.openVideoAblum(isDisplayCamera = false, call = VideoSelectCallback(item, itemInfoBinding, holder))
    }
}
