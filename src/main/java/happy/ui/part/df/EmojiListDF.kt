/*
 * Presents emoji tabs in a bottom dialog, where a ViewPager2 pages through one EmojiItemFragment
 * per EmojiTab and a TabLayoutMediator links the pager to a TabLayout whose tabs show each
 * EmojiTab's icon. Construction wires the pager and mediator with no data, then builds the
 * fragments from the first emoji list the app config LiveData delivers. Picking an emoji dismisses
 * the dialog. releaseRes dismisses it if showing and detaches the mediator.
 */
package happy.ui.part.df

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.welnetro.ext.loadImageWithErrorRes
import com.welnetro.ext.toPx
import com.welnetro.solo.R
import com.zalveren.crystal.databinding.EmojiPagerBinding
import emoji.EmojiClickListener
import happy.entity.EmojiItem
import happy.entity.EmojiTab
import happy.ui.part.fragment.EmojiItemFragment
import happy.util.AppConfigManager

class EmojiListDF(val mContext: FragmentActivity) : Dialog(mContext, R.style.Dialog_Tip), EmojiClickListener {
    /**
     * Lets the mediator's tab callback look up the EmojiTab for a position; its indices match
     * those of fragments.
     */
    private var mDatas: List<EmojiTab>? = null

    private val mBind: EmojiPagerBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), com.zalveren.crystal.R.layout.df_emoji_list, null, false)
    private val fragments = mutableListOf<Fragment>()
    private val tabLayoutMediator: TabLayoutMediator
    private val mAdapter: FragmentStateAdapter

    init {
        setContentView(mBind.root)
        initWindowParam()
        // Runs for each tab the mediator creates; while mDatas is still null the tab gets no
        // custom view.
        tabLayoutMediator = TabLayoutMediator(mBind.emojiTab, mBind.emojiPager) { tab, pos ->
            mDatas?.let { emojiTabs ->
                val customView = tab.setCustomView(com.zalveren.crystal.R.layout.tab_item_emoji).customView ?: return@let
                val iconView = customView.findViewById<ImageView>(com.zalveren.crystal.R.id.tab_icon)
                iconView.loadImageWithErrorRes(
                    emojiTabs[pos].showImgUrl,
                    com.zalveren.crystal.R.drawable.transparent,
                    com.zalveren.crystal.R.drawable.transparent
                )
                iconView.contentDescription = emojiTabs[pos].name
            }
        }
        mAdapter = object : FragmentStateAdapter(mContext) {
            override fun createFragment(position: Int): Fragment {
                // Returns the prebuilt instance for the position instead of creating a new
                // fragment.
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }
        mBind.emojiPager.adapter = mAdapter
        tabLayoutMediator.attach()
        // Observes with the activity's lifecycle and removes itself on the first value, so later
        // changes to the list do not rebuild the dialog.
        AppConfigManager.getInstances().emojiList.observe(mContext, object : Observer<List<EmojiTab>> {
            override fun onChanged(value: List<EmojiTab>) {
                value?.let {
                    AppConfigManager.getInstances().emojiList.removeObserver(this)
                    bindData(it)
                }
            }
        })
    }

    private fun bindData(data: List<EmojiTab>) {
        // Set before the adapter is notified, because the attached mediator rebuilds the tabs on
        // that notification and its callback indexes into mDatas.
        mDatas = data
        mBind.emojiTab.removeAllTabs()
        fragments.clear()
        data.forEach {
            fragments.add(EmojiItemFragment().apply {
                setEmojiItems(it.list)
                emojiClickListener = this@EmojiListDF
            })
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun initWindowParam() {
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            // 340 is passed through toPx for a fixed height; dimAmount 0 leaves the content behind
            // the dialog undimmed.
            layoutParams.height = 340.toPx()
            layoutParams.dimAmount = 0f
        }
    }

    override fun onEmojiClick(item: EmojiItem?) {
        item?.also {
            dismiss()
        }
    }


    fun releaseRes() {
        if (isShowing) {
            dismiss()
        }
        // After detach the tabs no longer follow the pager's adapter.
        tabLayoutMediator.detach()
    }

}
