/*
 * Shows the details of a single RedRobResultInfo in a dialog: sender avatar and name, and either
 * the amount or a done message. Factory.newInstance stores the info in the arguments under
 * "redRobInfo", and initArgs reads it back before initView binds the views. The list button swaps
 * this dialog for a RedRobListDF built from the same info. setWindowAttr keeps the base sizing and
 * then adds a top margin.
 */
package happy.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zalveren.crystal.R
import happy.entity.RedRobResultInfo
import happy.ui.base.BaseDialogFragment
import happy.util.GlideHelper
import happy.util.PixValue
import happy.view.CircularImage

class RedRobDetailDF : BaseDialogFragment() {

    /**
     * Stays null when the arguments lack "redRobInfo"; initView then binds nothing and only sizes
     * the window.
     */
    private var robInfo: RedRobResultInfo? = null


    override fun initArgs(arguments: Bundle) {
        robInfo = arguments.getSerializable("redRobInfo") as RedRobResultInfo?
    }

    override fun initView(view: View?) {

        // Fixes the size at 294×403 dip, converted to pixels, and anchors the dialog to the top of
        // the window.
        DFHeight = PixValue.dip.valueOf(403f)
        DFWith = PixValue.dip.valueOf(294f)
        gravity = Gravity.TOP
        robInfo?.run {

            GlideHelper.with(requireContext())
                .load(FromHead)
                .into(requireView().findViewById<CircularImage>(R.id.red_rob_head))

            requireView().findViewById<TextView>(R.id.red_rob_name).text =
                getString(R.string.red_new_info, FromName)

            requireView().findViewById<TextView>(R.id.red_rob_coin).text =
                getString(R.string.red_coin, nCash)

            // When nRet is -3, the amount text written just above is replaced by the done string,
            // and the TextView's compound drawables are cleared.
            if (nRet == -3) {
                requireView().findViewById<TextView>(R.id.red_rob_coin).text =
                    getString(R.string.red_rob_done)
                requireView().findViewById<TextView>(R.id.red_rob_coin)
                    .setCompoundDrawables(null, null, null, null)
            }

            requireView().findViewById<TextView>(R.id.red_rob_list).setOnClickListener {
                // Inside run, `this` is the RedRobResultInfo, so the list dialog receives the same
                // info that this dialog shows.
                openRobList(this, this@RedRobDetailDF, it)
            }
        }
    }

    override fun setWindowAttr(gravity: Int, width: Int, height: Int) {
        super.setWindowAttr(gravity, width, height)
        // verticalMargin is a fraction of the screen height, so with TOP gravity it pushes the
        // dialog down by 5%. The attributes must be reassigned to the window for the changed
        // margin to take effect.
        dialog?.window?.attributes?.run {
            verticalMargin = 0.05f
            dialog?.window?.attributes = this
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.df_red_rob_detail
    }

    companion object Factory {

        fun newInstance(redRobInfo: RedRobResultInfo): RedRobDetailDF {
            val bundle = Bundle()
            bundle.putSerializable("redRobInfo", redRobInfo)
            val robDetailDF = RedRobDetailDF()
            robDetailDF.arguments = bundle
            return robDetailDF
        }

    }

    private fun openRobList(info: RedRobResultInfo, dialog: RedRobDetailDF, view: View) {
        RedRobListDF.newInstance(info).showDialog(dialog.fragmentManager)
        // Dismissing with state loss allowed avoids an exception if the swap happens after the
        // host has saved its state.
        dialog.dismissAllowingStateLoss()
    }

}
