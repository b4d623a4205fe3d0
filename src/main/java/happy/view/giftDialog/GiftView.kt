/*
 * Shows a list of gifts as swipeable pages with tabs, where each page is a RecyclerView driven by
 * its own GiftEntityAdapter. setDatas slices the list into pages, builds one adapter per page,
 * wires them into the pager and the tab strip, and chooses the starting page. Page adapters report
 * picks back through onGiftItemSelect. That method keeps selectInGiftViewP pointing at the page
 * that holds the current selection and clears the old page when the pick moves elsewhere.
 * Selection, count and page events are forwarded to mGiftClick, and are dropped while it is null.
 */
package happy.view.giftDialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import gift.GiftClickListener
import gift.GiftHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayoutMediator
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.GiftViewPagerBinding
import happy.entity.GiftItemEntity
import kotlin.math.ceil

open class GiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), GiftItemSelectListener {
    private val TAG = "GiftView"
    private val mBinding: GiftViewPagerBinding =
        GiftViewPagerBinding.inflate(LayoutInflater.from(context), this, true)
    var mGiftClick: GiftClickListener? = null
    /**
     * One adapter per page, indexed by page number; the list is rebuilt on every setDatas call.
     */
    private val giftItemAdapter = ArrayList<GiftEntityAdapter>()
    private var pageSize = 0
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Index passed to setDatas by the caller, stored as given.
     */
    var pageIndex = -1
    /**
     * Page that holds the selected gift, or -1 when nothing is selected; reset by setDatas and
     * cancelOtherSelect.
     */
    var selectInGiftViewP = -1
    var curGift: GiftItemEntity? = null
        private set
    /**
     * Last page the pager reported as shown; setDatas reuses it when isScrollSelect is false, so a
     * reload can stay on the same page.
     */
    var showPageIndex = -1
    /**
     * Each page adapter reports clicks back to this view, which is how onGiftItemSelect learns the
     * page index pos.
     */
    private fun createAdapter(giftEntities: List<GiftItemEntity>, pos: Int): GiftEntityAdapter {
        val adapter = GiftEntityAdapter(giftEntities, pos)
        adapter.clickListener = this
        return adapter
    }

    /**
     * Clears the selection on the page recorded in selectInGiftViewP and resets it to -1; an index
     * outside the adapter list is only reset, never used.
     */
    fun cancelOtherSelect() {
        if (selectInGiftViewP == -1) return
        // 取消其他项目选中状态
        if (selectInGiftViewP >= 0 && selectInGiftViewP < giftItemAdapter.size) {
            giftItemAdapter[selectInGiftViewP].cancelSelect()
        }
        selectInGiftViewP = -1
    }

    /**
     * Forwards a count change to the selected page's adapter; does nothing when no page is
     * selected.
     */
    fun changeNum() {
        if (selectInGiftViewP == -1 || selectInGiftViewP >= giftItemAdapter.size) return
        giftItemAdapter[selectInGiftViewP].changeNum()
    }

    /**
     * Open so a subclass can change how setDatas picks its starting page; returns true as soon as
     * GiftHelper reports any gift in the list as selected.
     */
    open fun isContianerSelectGift(currentGList:List<GiftItemEntity>):Boolean{
        for (giftEntity in currentGList) {
            if(GiftHelper.isContainerSelect(giftEntity)){
                return true
            }
        }
        return false
    }
    override fun onGiftItemSelect(
        page: Int,
        view: View,
        data: GiftItemEntity,
        position: Int
    ) {
        curGift = data
        if (selectInGiftViewP != page) { //当前滑动到其他页面,有选中礼物
            // The order matters: cancelOtherSelect works on the old page index, and only then does
            // the new page become the owner.
            cancelOtherSelect()
            selectInGiftViewP = page
        }
        if (mGiftClick!= null) {
            mGiftClick!!.onGiftSelected(this, data, position)
        }
    }

    override fun onGiftSelectNumChange(count: Int) {
        if (mGiftClick!= null) {
            mGiftClick!!.onSelectNumChange(count)
        }
    }

    init {
        orientation = VERTICAL
    }

    /**
     * Rebinds one cell with the payload "changeBagNum", so the page adapter can update only that
     * part instead of the whole item; out-of-range pages or positions are ignored.
     */
    fun refreshItem(page: Int, position: Int) {
        if (page >= 0 && page < pageSize) {
            if (position >= 0 && position < GiftHelper.itemsPerPage()) {
                giftItemAdapter[page].notifyItemChanged(position, "changeBagNum")
            }
        }
    }

    /**
     * Moves the pager to the page holding the selection, if there is one.
     */
    fun scrollSelectPage() {
        if (selectInGiftViewP == -1) return
        if (selectInGiftViewP >= 0 && selectInGiftViewP < giftItemAdapter.size) {
            mBinding.pager.currentItem = selectInGiftViewP
        }
    }

    /**
     * Example: with 17 gifts and itemsPerPage() returning 8, pageSize is ceil(17/8) = 3 and the
     * pages hold indices 0-7, 8-15 and 16; an empty list gives zero pages. Pages are subList
     * views, so they follow currentGList instead of copying it.
     */
    fun setDatas(currentGList: List<GiftItemEntity>, index: Int, isScrollSelect: Boolean = true) {
        pageIndex = index
        selectInGiftViewP = -1
        giftItemAdapter.clear()
        val size = currentGList.size
        var scrollIndex = -1
        pageSize = ceil(size.toDouble() / GiftHelper.itemsPerPage()).toInt()
        // Create an adapter for each page
        for (i in 0 until pageSize) {
            val start = i * GiftHelper.itemsPerPage()
            var end = start + GiftHelper.itemsPerPage()
            if (end > size) {
                end = size
            }
            val pageGiftList = currentGList.subList(start, end)
            // Remembers only the first page that holds a selected gift; it stays -1 if no page
            // does, and is then passed to setCurrentItem as is.
            if(scrollIndex==-1&&isContianerSelectGift(pageGiftList)){
                scrollIndex = i
            }
            giftItemAdapter.add(createAdapter(pageGiftList, i))
        }

        // A limit equal to the page count keeps every page attached rather than recycled on swipe;
        // the guard avoids passing 0, which ViewPager2 rejects.
        if (pageSize > 1) {
            // 设置缓存的页面数量
            mBinding.pager.setOffscreenPageLimit(pageSize)
        }
        // Each pager page is a RecyclerView whose adapter is that page's GiftEntityAdapter, and
        // the adapter also keeps a handle to the RecyclerView.
        mBinding.pager.adapter =
            object : BaseQuickAdapter<GiftEntityAdapter, BaseViewHolder>(R.layout.item_gift_view,
                    giftItemAdapter) {
                override fun convert(helper: BaseViewHolder, item: GiftEntityAdapter?) {
                    val recyclerView: RecyclerView = helper.getView(R.id.gift_ry)
                    recyclerView.adapter = item
                    item?.mAttachRecycler = recyclerView
                }
            }
        // The previous mediator is detached first so two mediators never drive the same tab strip;
        // each tab shows its zero-based page number.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(mBinding.tabs, mBinding.pager) { tab, position ->
            tab.setCustomView(R.layout.view_gift_tab_indicator).setText(position.toString())
        }.apply { attach() }
        //添加页面切换回调
        mBinding.pager.unregisterOnPageChangeCallback(pageChangeListener)
        // Unregistering first keeps repeated setDatas calls from stacking duplicate callbacks.
        mBinding.pager.registerOnPageChangeCallback(pageChangeListener)
        if(isScrollSelect){
            mBinding.pager.setCurrentItem(scrollIndex, false)
        }else{
            if(showPageIndex>=0&&showPageIndex<pageSize){
                mBinding.pager.setCurrentItem(showPageIndex, false)
            }
        }

         }

    /**
     * Records the shown page and forwards it to mGiftClick.
     */
    private val  pageChangeListener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            showPageIndex = position
            if (mGiftClick!= null){
                mGiftClick!!.onPageSelected(position)
            }
        }
    }
}
