/*
 * Shows a centred, fixed-size dialog with two actions. "Go" opens RechargeH5Activity and closes
 * the dialog; "cancel" only closes it. Size and gravity are set in initView through the base class
 * fields, and the clicks are wired on the root view passed in.
 */
package happy.dialog

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zalveren.crystal.R
import happy.ui.base.BaseDialogFragment
import happy.ui.recharge.RechargeH5Activity
import happy.util.PixValue

class NoMoneyDF : BaseDialogFragment() {

    override fun initView(view: View?) {
        val dip = PixValue.dip
        // Dimensions are given in dp and converted to pixels: 160dp tall by 280dp wide.
        DFHeight = dip.valueOf(160f)
        DFWith = dip.valueOf(280f)
        gravity = Gravity.CENTER
        // If the view is null, no listeners are set and neither button responds.
        view?.apply {
            findViewById<TextView>(R.id.no_money_go).setOnClickListener {
                startRechargeAndDismiss(this, it)
            }
            findViewById<TextView>(R.id.no_money_cancel).setOnClickListener {
                dismissOnCancel(it)
            }
        }
    }

    /**
     * The activity is started with the root view's context, and only afterwards is the dialog
     * dismissed.
     */
    private fun startRechargeAndDismiss(rootView: View, view: View) {
        rootView.context.run {
            startActivity(Intent(this, RechargeH5Activity::class.java))
        }

        // Allowing state loss keeps the dismiss from failing if the host's state is already saved
        // after the launch.
        dismissAllowingStateLoss()
    }

    override fun setGravity(gravity: Int) {
        super.setGravity(gravity)
    }

    private fun dismissOnCancel(view: View) {
        dismissAllowingStateLoss()
    }

    override fun getLayoutResId(): Int {
        return R.layout.df_no_money
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
