/*
 * Passes the tapped greeting's item and row binding to the activity's voice dialog. Unlike the
 * picture and video handlers, it does not check greetStatus.
 */
package com.welnetro.solo.ui.activity

import com.drake.brv.BindingAdapter
import com.welnetro.solo.bean.MaterialItem
import com.welnetro.solo.databinding.ItemInfoBinding

internal class GreetVoiceClick(
    private val adapter: BindingAdapter,
    private val activity: SoloInformationActivity
) : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {

    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        val item = adapter.getModel<MaterialItem>(holder.layoutPosition)
        val itemInfoBinding = holder.getBinding<ItemInfoBinding>()
        activity.showVoiceDialog(item, itemInfoBinding)
    }
}
