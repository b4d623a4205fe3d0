package com.welnetro.solo.push

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.permissionx.guolindev.dialog.RationaleDialog

/**
 * A permission prompt: the message, a confirm button and, when a text is given for it, a cancel
 * button. What the buttons do is set by the caller through confirmView() and cancelView().
 */
class ConfirmDialog(
    context: Context,
    private val permissions: List<String>,
    message: String,
    positiveText: String,
    negativeText: String?
) : RationaleDialog(context) {

    private val positiveButton = Button(context).apply { text = positiveText }
    private val negativeButton: Button? = negativeText?.let { Button(context).apply { text = it } }

    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { text = message })
            addView(LinearLayout(context).apply {
                gravity = Gravity.END
                negativeButton?.let { addView(it) }
                addView(positiveButton)
            })
        })
    }

    fun confirmView(): View = positiveButton

    fun cancelView(): View? = negativeButton

    override fun getPositiveButton(): View = positiveButton

    override fun getNegativeButton(): View? = negativeButton

    override fun getPermissionsToRequest(): List<String> = permissions
}
