/*
 * Builds a tabbed pager of SeatNumChangeFragment pages, each offering seat layouts. A voice page
 * is always added, and a video page only when UserInformation's ShowPage is 0. The listener given
 * through setListener is handed to each page as it is created, so it must be set before initview
 * runs.
 */
package happy.ui.part.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.TabPagerBindingBase
import happy.dialog.OkListener
import happy.entity.UserInformation
import happy.ui.base.BindingFragment

class SeatModeFragment : BindingFragment<TabPagerBindingBase>() {

    private var listener: OkListener? = null
    /**
     * fragments and tabTitles are filled in step, so index i of one matches index i of the other.
     */
    private val fragments = mutableListOf<SeatNumChangeFragment>()
    private val tabTitles = mutableListOf<String>()

    override fun getLayoutResId(): Int = R.layout.fragment_seat_mode

    override fun initview(view: View) {

        val voice = getString(R.string.voice)
        tabTitles.add(voice)
        val voiceFrg = SeatNumChangeFragment(false)
        voiceFrg.setListener(listener)
        fragments.add(voiceFrg)

        if (UserInformation.getInstance().ShowPage == 0) {
            val video = getString(R.string.video)
            tabTitles.add(video)
            val videoFrg = SeatNumChangeFragment(true)
            videoFrg.setListener(listener)
            fragments.add(videoFrg)
        }

        mBind.viewPager.apply {
            adapter = object : FragmentStateAdapter(this@SeatModeFragment) {
                override fun getItemCount(): Int = fragments.size

                override fun createFragment(position: Int): Fragment {
                    return fragments[position]
                }
            }

            // Room type 3 opens on the video page at index 1, which exists only when ShowPage is
            // 0.
            if (voiceModel.roomInfo.roomType == 3 && UserInformation.getInstance().ShowPage == 0) {
                setCurrentItem(1)
            }
        }
        val tabMediator = TabLayoutMediator(mBind.tabLayout, mBind.viewPager) { tab, position ->
            tab.setCustomView(R.layout.custom_tab_part_user)
            tab.setText(tabTitles[position])
        }
        tabMediator.attach()
    }

    fun setListener(listener: OkListener?) {
        this.listener = listener
    }
}
