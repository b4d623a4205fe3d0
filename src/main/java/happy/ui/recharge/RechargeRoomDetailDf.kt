/*
 * A dialog with two tabs, recharge and VIP, each shown as a RechargeGridView page, plus a buy
 * button. initView registers with EventBus, links the TabLayout to the ViewPager, shows the
 * balance and creates both pages before loadPayInfo fills them from the pay config. Buy takes the
 * current page's selected item, runs the VIP level check, opens PayTypeDF with the room's peer and
 * room ids, and dismisses. onDestroyView undoes the EventBus registration.
 */
package happy.ui.recharge

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

import com.google.gson.Gson
import com.zalveren.crystal.R

import happy.application.AppStatus
import happy.entity.PayItemInfo
import happy.entity.RoomConfig
import happy.entity.UserInformation
import happy.event.ArgsEvent2
import happy.https.HttpManager
import happy.ui.base.BaseDialogFragment
import happy.util.DensityUtil
import happy.util.ToastUtil
import happy.util.Utility
import happy.util.UrlBuilder2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated("将删除")
class RechargeRoomDetailDf : BaseDialogFragment(){

    override fun getLayoutResId(): Int {
        return  R.layout.df_recharge_room
    }

    /**
     * Index 0 is the recharge page (type 0) and index 1 the VIP page (type 1). The tab titles, the
     * buy check and loadPayInfo all rely on this order.
     */
    var pages = mutableListOf<RechargeGridView>()
        private set


    @SuppressLint("SetTextI18n")
    override fun initView(view: View?) {
        EventBus.getDefault().register(this)
        val rechage_title = view!!.findViewById<TabLayout>(R.id.rechage_title)
        val rechage_vp = view.findViewById<ViewPager>(R.id.rechage_vp)
        val recharge_coin = view.findViewById<TextView>(R.id.recharge_coin)
        val recharge_buy = view.findViewById<View>(R.id.recharge_buy)
        // The TabLayout's first child is its tab strip. Setting dividers there draws a line
        // between the two tab titles, inset 10dp.
        val layout = rechage_title.getChildAt(0) as LinearLayout
        layout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        layout.dividerDrawable = ContextCompat.getDrawable(layout.context, R.drawable.ver_line)
        layout.dividerPadding = DensityUtil.dp2px(10f)
        rechage_title.setupWithViewPager(rechage_vp)
        recharge_coin.text ="余额："+Utility.formatCount(AppStatus.instance,UserInformation.getInstance().crystal)
        context?.let {
            pages.add(RechargeGridView(it,0))
            pages.add(RechargeGridView(it,1))
            // Each page view is its own key, so isViewFromObject compares the view with that
            // object and destroyItem removes the view at that position.
            rechage_vp.adapter = object : PagerAdapter() {
                override fun isViewFromObject(view: View, `object`: Any) = view == `object`

                override fun getCount() = pages.size

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    container.addView(pages[position])
                    return pages[position]
                }

                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    container.removeView(pages[position])
                }

                override fun getPageTitle(position: Int) = if (position == 0) "充值" else "VIP"
            }
        }
        recharge_buy.setOnClickListener {
            // A null selection means nothing is chosen. The tip1 toast is shown and the purchase
            // stops.
            val item = pages[rechage_vp.currentItem].getmAdapter().getSelectedItem()?:run {
                ToastUtil.showToast(R.string.recharge_error_tip1)
                return@setOnClickListener }
            // On the VIP tab, baseLevel 14 or higher is refused with tip2. For example, level 14
            // is blocked and level 13 goes on to PayTypeDF.
            if (rechage_vp.currentItem == 1 && UserInformation.getInstance().baseLevel>=14){
                ToastUtil.showToast(R.string.recharge_error_tip2)
                return@setOnClickListener
            }
            PayTypeDF.newInstance(RoomConfig.peerid,
                    RoomConfig.roomID,item.id).showDialog(fragmentManager)
            dismiss()
        }
        loadPayInfo()
    }
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(args:ArgsEvent2){
        // Only type 16384 is handled, and it closes this dialog. Both dismiss calls act on this
        // dialog fragment, since FragmentManager has no dismiss of its own.
        if (args.type == 16384){
            fragmentManager?.apply {
                if (findFragmentByTag("PayTypeDF")!=null){
                    dismiss()
                }
            }
            dismiss()
        }
    }

    private fun loadPayInfo(){
        val url = UrlBuilder2.payConfigUrl()
        HttpManager.requestJson(url)
                .subscribe({
                    // Expected shape: "payconfigs" is an array of objects, each holding a
                    // "PayOptions" array. Missing arrays or null entries are skipped. Options are
                    // appended, not replaced, so each call adds to what the pages already hold.
                    it.optJSONArray("payconfigs")?.apply {
                        for (i in 0 until length()){
                            optJSONObject(i)?.apply {
                                optJSONArray("PayOptions")?.apply {
                                    val gson = Gson()
                                    for (j in 0 until length()){
                                        gson.fromJson(optString(j),
                                                PayItemInfo::class.java)?.apply {
                                            // mode 1 options go to the VIP page. Every other mode
                                            // goes to the recharge page.
                                            if (mode==1) {
                                                pages[1].mData.add(this)
                                            }else {
                                                pages[0].mData.add(this)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The adapters hold the same mData lists, so notifying them shows the
                        // newly added items. This only runs when "payconfigs" is present.
                        pages[0].adapter?.notifyDataSetChanged()
                        pages[1].adapter?.notifyDataSetChanged()
                    }
                },{
                    ToastUtil.showToast(it.message)
                })
    }
}
