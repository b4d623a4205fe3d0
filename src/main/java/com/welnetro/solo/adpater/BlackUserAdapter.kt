/*
 * Configures a BindingAdapter to show BlackUser rows in item_black_user with name, avatar and
 * block date, and returns the same adapter for chaining.
 */
package com.welnetro.solo.adpater

import app.util.TimeUtil
import com.drake.brv.BindingAdapter
import com.welnetro.ext.loadImage
import com.welnetro.solo.R
import com.welnetro.solo.bean.BlackUser
import com.welnetro.solo.databinding.ItemBlackUserBinding

private const val TAG = "BlackUserAdapter"
fun BindingAdapter.BlackUserAdapter(): BindingAdapter {
    addType<BlackUser>(R.layout.item_black_user)
    onBind {
        getBinding<ItemBlackUserBinding>().apply {
            val model = getModel<BlackUser>()
            itemBlackName.text = model.name
            // blackTime is multiplied by 1000, so it is taken as seconds. The date is formatted as
            // yyyy-MM-dd into the black_time string.
            itemBlackTime.text = context.getString(R.string.black_time,TimeUtil.formatDate(model.blackTime*1000,"yyyy-MM-dd"))

            itemBlackHead.loadImage(model.head)
        }
    }
    return this
}
