/*
 * A bottom sheet that hosts PayTypeFragment for one item and offers a way back to
 * RechargeRoomDetailDf. newInstance stores the anchor, room and item ids in the arguments, and
 * initView forwards them to the child with type=1 added.
 */
package happy.ui.recharge

import android.os.Bundle
import android.view.View
import com.zalveren.crystal.R
import happy.ui.base.BaseBottomSheetDialogFragment
import happy.util.ToastUtil

class PayTypeDF : BaseBottomSheetDialogFragment() {

    companion object {
        fun newInstance(anchorid: Int, roomId: Int, piid: Int): PayTypeDF {
            val args = Bundle()
            val fragment = PayTypeDF()
            args.putInt("anchorid", anchorid)
            args.putInt("roomId", roomId)
            args.putInt("piid", piid)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.df_recharge_paytype
    }

    override fun initView(view: View?) {
        // The back button opens a new RechargeRoomDetailDf on the activity's manager before
        // dismissing this sheet; nothing happens if the fragment is detached.
        view!!.findViewById<View>(R.id.backnew).setOnClickListener {
            activity?.let { hostActivity ->
                RechargeRoomDetailDf().showDialog(hostActivity.supportFragmentManager)
                dismiss()
            }
        }

        arguments?.let {
            // The same Bundle is given to the child, so the child sees anchorid, roomId, piid and
            // type.
            it.putInt("type", 1)
            val payTypeFragment = PayTypeFragment.newInstance(it)
            // commitAllowingStateLoss lets the add go through even after the host's state has been
            // saved.
            childFragmentManager.beginTransaction().add(R.id.container, payTypeFragment).commitAllowingStateLoss()
        } ?: ToastUtil.showToast("数据格式不对")
    }
}
