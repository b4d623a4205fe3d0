/*
 * Shows emoji items in a ViewPager2, eight per page, with one tab per page from a
 * TabLayoutMediator. Items given to setEmojiItems are stored and pushed into the adapter at once
 * if a view exists, otherwise when initview runs. Each click goes first to voiceModel.sendEmoji,
 * then to the optional outside listener. On view teardown the mediator is detached and replaced,
 * so the next view binds a fresh one.
 */
package happy.ui.part.fragment

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.TabPagerBinding
import emoji.EmojiClickListener
import happy.entity.EmojiItem
import happy.ui.base.BindingFragment
import happy.ui.part.adapter.EmojiItemListAdapter

class EmojiItemFragment : BindingFragment<TabPagerBinding>() {

    /**
     * The adapter outlives views: the same instance is set on each new pager.
     */
    private val adapterLazy: Lazy<EmojiItemListAdapter> = lazy { EmojiItemListAdapter() }
    private var tabMediatorLazy: Lazy<TabLayoutMediator> = newTabMediatorLazy()

    /** A new view gets a new mediator, built on first use from the current tabs and pager. */
    private fun newTabMediatorLazy(): Lazy<TabLayoutMediator> = lazy {
        TabLayoutMediator(mBind.tabs, mBind.pager) { tab: TabLayout.Tab, position: Int ->
            tab.setCustomView(R.layout.tab_indicator_emoji).setText(position.toString())
        }
    }
    private var emojiItems: List<EmojiItem>? = null
    var emojiClickListener: EmojiClickListener? = null

    fun setEmojiItems(emojiItems: List<EmojiItem>?) {
        this.emojiItems = emojiItems
        // Before the view exists the list is only stored; initview pushes it later.
        if (view != null) {
            populateAdapter()
        }
    }

    private fun populateAdapter() {
        emojiItems?.let {
            // Old tabs are cleared before new data; e.g. 20 items chunk into pages of 8, 8 and 4,
            // which the mediator labels 0, 1 and 2.
            mBind.tabs.removeAllTabs()
            // Each pager page holds eight emojis
            emojiAdapter.setNewData(it.chunked(8))
        }
    }

    private val emojiAdapter: EmojiItemListAdapter
        get() = adapterLazy.value

    private val tabMediator: TabLayoutMediator
        get() = tabMediatorLazy.value

    override fun getLayoutResId(): Int {
        return R.layout.fragment_emoji_item
    }

    override fun initview(view: View) {
        val pager: ViewPager2 = mBind.pager
        emojiAdapter.setEmojiClickListener(object : EmojiClickListener {
            override fun onEmojiClick(emojiItem: EmojiItem?) {
                voiceModel.sendEmoji(emojiItem)
                emojiClickListener?.onEmojiClick(emojiItem)
            }
        })
        pager.adapter = emojiAdapter
        tabMediator.attach()
        populateAdapter()
    }

    override fun onDestroyView() {
        // Detaching first stops the old mediator from listening to the old tabs and pager.
        tabMediator.detach()
        tabMediatorLazy = newTabMediatorLazy()
        super.onDestroyView()
    }
}
