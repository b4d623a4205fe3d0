/*
 * A date wheel picker that swaps in its own layout and the birthday style for the DateWheelLayout
 * defaults.
 */
package com.welnetro.solo.ui.dialog.birthday

import android.content.Context
import android.util.AttributeSet
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import com.welnetro.solo.R

/**
 * 使用自定义布局和样式的日期滚轮
 */
class BirthdayWheelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DateWheelLayout(context, attrs, -1, R.style.birthday) {

    /**
     * This layout replaces the base's own, so it must provide the wheel views the base looks up.
     */
    override fun provideLayoutRes(): Int {
        return R.layout.dialog_birthday
    }

}
