/*
 * Sheet dialog that hosts SeatModeFragment in its container and closes itself when the fragment's
 * listener fires.
 */
package happy.ui.part.df

import android.view.View
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.LinearLayoutBinding
import happy.dialog.BaseBindDataSheetDF
import happy.ui.part.fragment.SeatModeFragment

class SeatModeDF : BaseBindDataSheetDF<LinearLayoutBinding>() {

    override fun initView(view: View?) {
        // Added through childFragmentManager, so the fragment lives and is destroyed with this
        // sheet.
        childFragmentManager.beginTransaction().replace(R.id.contianer, SeatModeFragment().apply {
            setListener {
                dismissAllowingStateLoss()
            }
        }).commit()

    }

    override fun getLayoutResId(): Int {
        return R.layout.df_seat_mode
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
