/*
 * Shows a region picker. loadRegionData fetches the region list and builds one PartListFragment
 * per region, pointed at that region's anchor URL. It then wires a ViewPager2, a TabLayout and a
 * region RecyclerView to the same index. Selection stays in sync both ways: tapping a region moves
 * the pager, and onPageSelected marks the matching region in the adapter. initContentView sets up
 * pull-to-refresh and the panel toggles before the first load, and every pull calls loadRegionData
 * again.
 */
package happy.ui.main.activity

import android.graphics.Color
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.welnetro.ext.loadImage
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.welnetro.solo.ui.activity.BaseTitleLanActivity
import com.rxjava.rxlife.lifeOnMain
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.AbstractAvatarTextBinding
import com.zalveren.crystal.databinding.AbstractScrollTabBinding
import happy.entity.RegionContry
import happy.freshView.PullToRefreshBase
import happy.ui.adapter.RegionCountryAdpter
import happy.ui.main.PartListFragment
import happy.util.UrlBuilder2
import rxhttp.RxHttp

class RegionSelectActivity : BaseTitleLanActivity<AbstractScrollTabBinding>() {

    /**
     * The two lists line up by index, so mListFragment[i] shows mRegionDatas[i], and the tabs,
     * pager and region clicks all use that position.
     */
    private val mRegionDatas = mutableListOf<RegionContry>()
    private val mListFragment = mutableListOf<PartListFragment>()

    private val mRegionAdapter: RegionCountryAdpter by lazy {
        RegionCountryAdpter()
    }


    private fun loadRegionData() {
        // The loading dialog appears before the request, and both callbacks below dismiss
        // loadingDf whether the request succeeds or fails.
        notNullLoading.showDialog(supportFragmentManager)
        // lifeOnMain ties the subscription to this activity's lifecycle and delivers the results
        // on the main thread, where the views below are touched.
        RxHttp.get(UrlBuilder2.globalListUrl()).asResponseList(RegionContry::class.java).lifeOnMain(this)
            .subscribe({ contries ->
                mRegionDatas.clear()
                // The region list is cleared first, so a refresh replaces the regions instead of
                // appending to them.
                mRegionDatas.addAll(contries)
                mContentBind.run {
                    // Ends the pull-to-refresh state so that another pull can start a reload.
                    scrollView.onRefreshComplete()
                    loadingDf?.dismissAllowingStateLoss()
                    // scrollView is hidden when at least one region arrived and shown for an empty
                    // list.
                    if (contries.isNotEmpty()) setViewGone(scrollView) else setViewVisible(
                        scrollView
                    )
                    // Each region's arcode builds the anchor URL for one fragment, so three
                    // regions give three fragments on pages 0 to 2.
                    mRegionDatas.forEach { bean ->
                        val globalAnchorUrl = UrlBuilder2.globalAnchorUrl(bean.arcode)
                        mListFragment.add(PartListFragment.newInstance(globalAnchorUrl))
                    }
                    recyclerView.run {
                        // Tapping a region selects it, moves the pager to the same index and
                        // closes the linearLayout panel.
                        mRegionAdapter.setOnItemClickListener { adapter, view, position ->
                            mRegionAdapter.setSelectedPosition(position)
                            viewPager.currentItem = position
                            setViewGone(linearLayout)
                        }
                        adapter = mRegionAdapter
                    }
                    // The adapter gets the same list instance the pager and tabs index into, so a
                    // clicked position maps straight to a page.
                    mRegionAdapter.setNewData(mRegionDatas)
                    // createFragment hands back the prebuilt instance at that position, and the
                    // page count is the size of mListFragment.
                    viewPager.adapter = object : FragmentStateAdapter(this@RegionSelectActivity) {
                        override fun createFragment(position: Int): Fragment = mListFragment[position]
                        override fun getItemCount() = mListFragment.size
                    }
                    // The mediator makes one tab per pager page when attach() runs. Each tab's
                    // custom view shows the flag and short name of the region at the same
                    // position.
                    TabLayoutMediator(
                        tabLayout, viewPager
                    ) { tab, position ->
                        tab.setCustomView(R.layout.tab_item_region_contry).customView!!.apply {
                            DataBindingUtil.bind<AbstractAvatarTextBinding>(this)?.apply {
                                iconImage.loadImage(mRegionDatas[position].flag)
                                textView.text = mRegionDatas[position].shortname
                            }
                        }
                    }.attach()
                }
            }) { throwable ->
                loadingDf?.dismissAllowingStateLoss()
                // On failure, scrollView is shown so the pull-to-refresh below can retry
                // loadRegionData.
                setViewVisible(mContentBind.scrollView)
                mContentBind.scrollView.onRefreshComplete()
            }
    }

    override fun initContentView() {
        title = getString(R.string.global)
        mBinding.run {
            container.setBackgroundColor(Color.parseColor("#F8F8F8"))
            titleBar.setBackgroundColor(Color.WHITE)
        }
        mContentBind.run {
            scrollView.run {
                // Only a pull from the top starts a refresh, and that refresh reruns
                // loadRegionData.
                mode = PullToRefreshBase.Mode.PULL_FROM_START
                setOnRefreshListener {
                    loadRegionData()
                }
            }
            // imageViewFirst opens the linearLayout panel; tapping frameLayout or the panel itself
            // closes it.
            imageViewFirst.setOnClickListener {
                setViewVisible(linearLayout)
            }
            frameLayout.setOnClickListener {
                setViewGone(linearLayout)
            }
            linearLayout.setOnClickListener {
                setViewGone(linearLayout)
            }

            // Swiping pages moves the highlighted region in the list, complementing the click
            // listener that moves the pager.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    mRegionAdapter.setSelectedPosition(position)
                }
            })
        }

        // This is the first load, and any later load comes from pull-to-refresh.
        loadRegionData()
    }


    override val contentRes: Int
        get() = R.layout.activity_region_select


}
