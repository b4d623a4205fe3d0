/*
 * Opens the picture picker for a greeting row, but only while its greetStatus is 0. The chosen
 * picture is then handled by a PicSelectCallback built from that row's item, binding and holder.
 */
package com.welnetro.solo.ui.activity

import com.drake.brv.BindingAdapter
import com.welnetro.solo.bean.MaterialItem
import com.welnetro.solo.databinding.ItemInfoBinding

internal class GreetPicClick(
    private val adapter: BindingAdapter,
    private val activity: SoloInformationActivity
) : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {

    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        val item = adapter.getModel<MaterialItem>(holder.layoutPosition)
        // Rows with any other status ignore the tap.
        if (item.greetStatus == 0) {
            val itemInfoBinding = holder.getBinding<ItemInfoBinding>()
            activity.openPicSelect(PicSelectCallback(item, itemInfoBinding, holder))
        }
    }
}
