/*
 * Shows a tabbed dialog of user lists, using a ViewPager2 linked to a TabLayout. showForSeat or
 * showAtTab store mode, seatInfo and the start tab before showDialog. initView then fills the
 * titles and fragments lists in step, adding a second tab only when the local user has
 * isMultipeRoomPower. A page callback shows a guide on the selected list half a second after each
 * page change, and onDestroyView removes it.
 */
package happy.ui.voice.df

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welnetro.ext.toPx
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.TabPagerBinding2
import happy.entity.VoiceSeatInfo
import happy.socket.RoomMessageHandler
import happy.ui.voice.VoiceUserListFragment

class VoiceUserDF : BaseVoiceDF<TabPagerBinding2>() {

    private var mode: Int = 0
    private val fragments: MutableList<VoiceUserListFragment> = mutableListOf()
    private val titles: MutableList<String> = mutableListOf()
    private var seatInfo: VoiceSeatInfo? = null
    private var currentIndex = 0

    override fun getLayoutResId(): Int {
        return R.layout.fragment_voice_user
    }

    /**
     * Sets mode 2 and the seat before showDialog because initView reads both when it builds the
     * first tab.
     */
    fun showForSeat(manager: FragmentManager, seatInfo: VoiceSeatInfo?) {
        currentIndex = 0
        mode = 2
        this.seatInfo = seatInfo
        showDialog(manager)
    }

    /**
     * Leaves mode and seatInfo as they are, so the first tab uses whatever an earlier call or the
     * default of 0 set.
     */
    fun showAtTab(manager: FragmentManager, index: Int) {
        currentIndex = index
        showDialog(manager)
    }

    override fun initView(view: View?) {
        DFHeight = toPx(346.33)
        var binding = mBind
        // Both lists are cleared so that rebuilding the view on the same instance does not append
        // duplicate tabs; titles and fragments must keep matching indexes.
        titles.clear()
        fragments.clear()

        if (mode == 2) {
            titles.add(getString(R.string.can_apply_title))
        } else {
            titles.add(getString(R.string.voice_online))
        }
        fragments.add(VoiceUserListFragment.createFragmentWithSeat(mode, seatInfo))

        if (RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower) {
            titles.add(getString(R.string.voice_manage_mic))
            fragments.add(VoiceUserListFragment.createFragment(1))
        }

        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size;
            }
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()
        binding.viewPager.registerOnPageChangeCallback(pageListener)
        // An index past the built tabs is ignored. For example, showAtTab(manager, 1) without
        // isMultipeRoomPower builds one title, so the pager stays on page 0.
        if (currentIndex < titles.size) {
            binding.viewPager.currentItem = currentIndex
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setCustomView(R.layout.custom_tab_part_user)
        tab.text = titles[position]
    }

    private var pageListener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Runs 500 ms later and checks the permission again; position 0 gets the invite guide
            // and any other page gets the up-mic guide.
            mBind.root.postDelayed({
                if (RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower) {
                    if (position == 0) {
                        fragments[position].tryShowInviteGuide()
                    } else {
                        fragments[position].tryShowUpMicGuide()
                    }
                }
            }, 500)

        }
    }

    override fun onDestroyView() {
        mBind.viewPager.unregisterOnPageChangeCallback(pageListener)

        super.onDestroyView()
    }
}
