/*
 * Hosts InteractionFragment in an activity: initView swaps a fresh InteractionFragment into the
 * fragment container of the single-frame layout that layoutRes supplies.
 */
package happy.ui.im.activity

import com.welnetro.solo.ui.activity.BaseLanActivity
import com.zalveren.crystal.databinding.AbstractFrameBinding

import happy.ui.im.fragment.InteractionFragment

class InteractionContentActivity : BaseLanActivity<AbstractFrameBinding>() {
    override fun initView() {
        supportFragmentManager.beginTransaction().replace(com.welnetro.solo.R.id.fragment_container, InteractionFragment()).commit()
    }

    override val layoutRes: Int
        get() = com.zalveren.crystal.R.layout.layout_fragment
}
