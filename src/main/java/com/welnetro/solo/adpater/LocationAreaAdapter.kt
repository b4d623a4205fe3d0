/*
 * Builds a single-select list of location areas, naming each by zh or en per the configured
 * language and marking the row whose locale equals curSelectArea; the same adapter is returned for
 * chaining.
 */
package com.welnetro.solo.adpater

import com.drake.brv.BindingAdapter
import com.welnetro.solo.R
import com.welnetro.solo.bean.LocationArea
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.databinding.LocationItemBinding
import timber.log.Timber

fun BindingAdapter.LocationAreaAdapter(curSelectArea: String): BindingAdapter {
    addType<LocationArea>(R.layout.item_location)
    singleMode = true
    onBind {
        val binding = getBinding<LocationItemBinding>()
        val item = this@LocationAreaAdapter.getModel<LocationArea>(layoutPosition)
        val languageId = SoloConfig.soloFactory.getLaungue()
        // Language ids 2 and 12 show zh; every other id falls back to en.
        if (languageId == 2 || languageId == 12) {
            binding.name.text = item.zh
        } else {
            binding.name.text = item.en
        }
        Timber.tag("LocationAreaAdapter")
            .d("LocationAreaAdapter: $layoutPosition curSelectArea $curSelectArea")
        binding.icon.isSelected = item.locale == curSelectArea
    }
    return this
}

/**
 * Marks a row's icon as selected directly, without touching the adapter.
 */
fun LocationItemBinding.select() {
    icon.isSelected = true
}
