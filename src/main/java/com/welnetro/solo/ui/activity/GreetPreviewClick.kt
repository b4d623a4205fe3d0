/*
 * Handles a tap on a greeting's picture. When the item has content, it opens a single-item preview
 * of that content. Otherwise it simulates a tap on the row's upload view, so the tap goes to that
 * view's click handler.
 */
package com.welnetro.solo.ui.activity

import com.drake.brv.BindingAdapter
import com.welnetro.picture.singlePreview
import com.welnetro.solo.bean.MaterialItem
import com.welnetro.solo.databinding.ItemInfoBinding
import com.luck.picture.lib.basic.PictureSelector

internal class GreetPreviewClick(
    private val adapter: BindingAdapter,
    private val activity: SoloInformationActivity
) : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {

    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        val item = adapter.getModel<MaterialItem>(holder.layoutPosition)
        val content = item.getSimpleContent()
        if (content != null) PictureSelector.create(activity).openPreview().singlePreview(activity, content)
        else holder.getBinding<ItemInfoBinding>().itemGreetPic.itemGreetPicUpload.performClick()
    }
}
