/*
 * Shows an age label with a gender icon at its end and a matching background, all chosen in
 * setGenderInfo.
 */
package com.welnetro.solo.ui.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.welnetro.ext.toPx
import com.welnetro.solo.R
import kotlin.jvm.JvmOverloads

class GenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {


    fun setGenderInfo(gender: Int, age: String?) {
        // A null age leaves the current text untouched, while the icon and background still
        // change.
        if (age != null) {
            // 斜体文字末尾补一个空格，避免被截断
            if (typeface?.isItalic == true) {
                text = "$age "
            } else {
                text = age
            }

        }
        // Only 1 selects the boy style; every other value, including unknown ones, gets the girl
        // style.
        if (gender == 1) {
            includeFontPadding = true
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.boy, 0)
            setBackgroundResource(R.drawable.call_up_boy)
        } else {
            includeFontPadding = false
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.girl, 0)
            setBackgroundResource(R.drawable.call_up_girl)
        }
        compoundDrawablePadding = 0.67.toPx()
    }
}
