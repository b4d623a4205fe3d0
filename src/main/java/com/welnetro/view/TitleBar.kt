/*
 * Title bar that inflates ViewTitleBarBinding into itself and exposes it as mBind. The left icon
 * finishes the host Activity. The right side can show a text label, an icon and a click handler,
 * each set by its own method.
 */
package com.welnetro.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.welnetro.baselibs.databinding.ViewTitleBarBinding
import com.welnetro.ext.setViewVisible

class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): ConstraintLayout(context,attrs) {

    private val binding = ViewTitleBarBinding.inflate(LayoutInflater.from(context),this,true)

    val mBind: ViewTitleBarBinding get() = binding

    init {
        binding.leftIcon.setOnClickListener { onBackClick(context,it) }
    }

    private fun onBackClick(ctx:Context,v: View) {
        // When the context is not itself an Activity, such as a wrapping context, the back click
        // does nothing.
        if (ctx is Activity) ctx.finish()
    }

    fun setRightClick(onClickListener:View.OnClickListener) {
        binding.titleBarMore.setOnClickListener(onClickListener)
    }

    fun setRightIv(@DrawableRes resId:Int) {
        // The icon is made visible before its image is set; setRightTitle shows the text label in
        // the same way.
        binding.titleBarMoreIv.setViewVisible()
        binding.titleBarMoreIv.setImageResource(resId)
    }

    fun setRightTitle(@StringRes resId: Int) {
        binding.titleBarMore.setText(resId)
        binding.titleBarMore.setViewVisible()
    }
    fun setTitle(text:CharSequence?) {
        binding.rightText.text = text
    }
}
