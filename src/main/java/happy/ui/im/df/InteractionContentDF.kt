/*
 * Shows InteractionFragment inside a dialog fragment. initView sets DFHeight to 360 converted by
 * toPx, then places the list in the child container, which lets the fragment's back icon dismiss
 * this dialog.
 */
package happy.ui.im.df

import android.view.View

import com.welnetro.ext.toPx
import com.welnetro.solo.R
import com.zalveren.crystal.databinding.AbstractFrameBinding

import happy.ui.base.BaseDialogDataBindFragment
import happy.ui.im.fragment.InteractionFragment

class InteractionContentDF : BaseDialogDataBindFragment<AbstractFrameBinding>() {

    override fun initView(view: View?) {
        DFHeight = 360.toPx()
        childFragmentManager.beginTransaction().replace(R.id.fragment_container, InteractionFragment()).commit()
    }

    override fun getLayoutResId(): Int {
        return com.zalveren.crystal.R.layout.layout_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
