/*
 * Shows room rankings in a bottom sheet with four tabs. initView sets up the sheet behaviour on
 * tabContainer and creates four RoomRankFragment pages, with arguments 1 to 4. Each page is paired
 * by position with the day, week, month and total titles. A TabLayoutMediator links the tabs to
 * the ViewPager2; it is attached in initView and detached in onDestroyView. Tapping the root view
 * dismisses the dialog.
 */
package happy.dialog

import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayoutMediator
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.RoomRankBaseBinding
import happy.ui.base.BaseDialogDataBindFragment
import happy.util.ScreenUtil2
import rank.RoomRankFragment

class RoomRankDF : BaseDialogDataBindFragment<RoomRankBaseBinding>() {

    private lateinit var tabLayoutMediator: TabLayoutMediator

    private var behavior: BottomSheetBehavior<View>? = null

    /**
     * Filled in initView. Its order must match tabTitles, because both are indexed by the same
     * position.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val tabTitles: List<Int> = mutableListOf(
        R.string.rank_day,
        R.string.rank_week,
        R.string.rank_month,
        R.string.rank_total
    )

    override fun initView(view: View) {
        behavior = BottomSheetBehavior.from<View>(mBind.tabContainer).apply {
            // Opens half expanded. When fully expanded, the sheet stops 30 dp below the top.
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
            expandedOffset = ScreenUtil2.dp2px(requireContext(), 30f)
        }
        // A full-height window leaves room for the sheet to be dragged up to its expanded offset.
        DFHeight = WindowManager.LayoutParams.MATCH_PARENT
        mBind.root.setOnClickListener { dismiss() }

        fragments.add(RoomRankFragment.newInstance(1))
        fragments.add(RoomRankFragment.newInstance(2))
        fragments.add(RoomRankFragment.newInstance(3))
        fragments.add(RoomRankFragment.newInstance(4))
        // Hands back the pre-created instances by position. Being built on this fragment, the
        // adapter uses the dialog's child fragment manager and lifecycle.
        mBind.roomRankPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int = fragments.size
        }
        tabLayoutMediator =
            TabLayoutMediator(mBind.roomRankTabs, mBind.roomRankPager) { tab, position ->
                tab.setText(tabTitles[position])
            }
        // attach creates one tab per page and titles it from tabTitles[position].
        tabLayoutMediator.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // initView always assigns the lateinit mediator. Detaching it here drops its ties to the
        // destroyed tab and pager views.
        tabLayoutMediator.detach()
    }

    override fun getLayoutResId(): Int = R.layout.dialog_room_rank
}
