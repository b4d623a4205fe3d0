/*
 * Base for dialog fragments that, after the parent applies gravity and size, lifts the window by a
 * vertical margin of 3% of the screen.
 */
package happy.dialog

import happy.ui.base.BaseDialogFragment

abstract class BaseRedDf : BaseDialogFragment() {


    override fun setWindowAttr(gravity: Int, width: Int, height: Int) {
        super.setWindowAttr(gravity, width, height)
        dialog?.window?.apply {
            val lp = attributes
            if (lp != null) {
                lp.verticalMargin = 0.03f
                dialog?.window?.attributes = lp
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
