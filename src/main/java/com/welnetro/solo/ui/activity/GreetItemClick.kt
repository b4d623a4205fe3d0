/*
 * Handles the save/delete button of a greeting row: a row whose greetStatus is 1 is removed, and
 * any other row is marked saved. Removal updates both the activity's materialInfo.greets list and
 * the adapter. Saving redraws the button, scrolls to the end of the list and asks the activity to
 * show the add-greeting UI.
 */
package com.welnetro.solo.ui.activity

import android.view.View
import com.drake.brv.BindingAdapter
import com.welnetro.solo.R
import com.welnetro.solo.adpater.removeModel
import com.welnetro.solo.adpater.saveButtonUI
import com.welnetro.solo.bean.MaterialItem
import com.welnetro.solo.databinding.ItemInfoBinding
import com.welnetro.utils.ToastUtils

internal class GreetItemClick(
    private val adapter: BindingAdapter,
    private val activity: SoloInformationActivity
) : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {

    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        val item = holder.getModel<MaterialItem>()
        // Any status other than 1, including 0, takes the save branch.
        when (item.greetStatus) {
            1 -> {
                // The last greeting cannot be removed while the add entry is hidden
                if (adapter.models != null && activity.mContentBind.picOneView.visibility == View.GONE && adapter.models!!.size <= 1) {
                    ToastUtils.showText("不能在删除了")
                } else {
                    // The item is taken out of both lists so that the saved data and the shown
                    // rows stay in step.
                    activity.materialInfo.greets.remove(item)
                    adapter.removeModel(item)
                }
            }

            else -> {
                if (item.isCanSave) {
                    item.greetStatus = 1
                    item.save_type = item.type
                    holder.getBinding<ItemInfoBinding>().saveButtonUI(item, holder.context)
                    activity.apply {
                        // Posted so the scroll runs after layout, when greetList's top and
                        // height include the new row.
                        mContentBind.scrollContainer.post {
                            mContentBind.scrollContainer.smoothScrollTo(0, mContentBind.greetList.top + mContentBind.greetList.measuredHeight)
                        }
                        showAddGreetUI()
                    }
                } else {
                    ToastUtils.showText(activity.getString(R.string.info_greet_no_data))
                }
            }
        }
    }
}
