/*
 * Shows a top-anchored notice that closes when the no_love_btn image is tapped. Its window
 * handling matches LoveDF: a vertical margin is written into the window attributes, then the base
 * setWindowAttr runs.
 */
package happy.dialog

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.zalveren.crystal.R
import happy.ui.base.BaseDialogFragment

class NoLoveDF : BaseDialogFragment() {
    override fun initView(view: View?) {
        gravity = Gravity.TOP
        val receiveBtn = requireView().findViewById<ImageView>(R.id.no_love_btn)
        receiveBtn.setOnClickListener { dismissOnClick(it) }
    }

    private fun dismissOnClick(view: View) {
        dismissAllowingStateLoss()
    }

    override fun getLayoutResId(): Int = R.layout.dialog_no_love

    override fun setWindowAttr(windowGravity: Int, windowWidth: Int, windowHeight: Int) {
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val layoutParams = window.attributes
                // 0.15f shifts the top-gravity window down by 15% of the screen height; it is
                // skipped if the dialog or window is not created yet.
                layoutParams?.verticalMargin = 0.15f
            }
        }
        super.setWindowAttr(windowGravity, windowWidth, windowHeight)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
