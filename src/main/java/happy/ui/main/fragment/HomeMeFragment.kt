/*
 * Builds a tabbed pager of followed-live lists. It always has two PartListFragment pages, built
 * from followLiveUrl(2) and followLiveUrl(1), and adds an AnchorListFragment video page only when
 * the user's ShowPage is 0. initview clears fragments and trims tabTitles back to its first two
 * entries before appending, so repeated calls keep titles and pages aligned by index.
 * TabLayoutMediator then labels each tab from tabTitles at the same position.
 */
package happy.ui.main.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.TabPagerBaseBinding
import happy.entity.UserInformation
import happy.ui.base.BindingFragment
import happy.ui.main.PartListFragment
import happy.util.UrlBuilder2

class HomeMeFragment : BindingFragment<TabPagerBaseBinding>() {
    private lateinit var tabLayoutMediator: TabLayoutMediator
    private val tabTitles = mutableListOf(R.string.home_me_joined, R.string.home_me_following)

    private val fragments: MutableList<Fragment> = arrayListOf(
    )


    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // The mediator calls this once per page, so tabTitles must hold at least as many entries
        // as fragments, or this index would fail.
        tab.setCustomView(R.layout.tab_home_me).setText(tabTitles[position])
    }

    override fun initview(view: View) {
        fragments.clear()
        tabTitles.subList(2, tabTitles.size).clear()
        fragments.add(PartListFragment.newInstance(UrlBuilder2.followLiveUrl(2)))
        fragments.add(PartListFragment.newInstance(UrlBuilder2.followLiveUrl(1)))
        if (UserInformation.getInstance().ShowPage == 0) {
            tabTitles.add(R.string.video) // 视频
            fragments.add(AnchorListFragment.newInstance(UrlBuilder2.followLiveUrl(0), false))
        }
        // Hands out the fragment instances built above rather than creating new ones, and the list
        // size sets the page count.
        mBind.pager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount(): Int = fragments.size
        }

        tabLayoutMediator = TabLayoutMediator(mBind.tabs, mBind.pager) { tab, position -> configureTab(tab, position) }
        tabLayoutMediator.attach()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_me
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
