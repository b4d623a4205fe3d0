/*
 * Shows groups of emoji as rows, each with a nested list filled by an EmojiItemAdapter, and routes
 * a tap in any nested list to the single EmojiClickListener set here.
 */
package happy.ui.part.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import emoji.EmojiClickListener
import happy.entity.EmojiItem

class EmojiItemListAdapter : BaseQuickAdapter<List<EmojiItem>, BaseViewHolder>(R.layout.item_emoji_item_list) {
    private var listener: EmojiClickListener? = null
    override fun convert(helper: BaseViewHolder, item: List<EmojiItem>?) {
        val itemRecycler = helper.getView<RecyclerView>(R.id.item_emoji_rt)
        // A recycled row keeps its nested adapter, so a new one is made only the first time a row
        // view is bound.
        var adapter = itemRecycler.adapter as? EmojiItemAdapter
        if (adapter == null) {
            adapter = EmojiItemAdapter()
            itemRecycler.adapter = adapter
        }
        // A val copy lets the click lambda use the adapter as non-null; listener is read at click
        // time, so setting it later still takes effect.
        val finalAdapter = adapter
        finalAdapter.setOnItemClickListener { _, _, pos ->
            listener?.onEmojiClick(finalAdapter.getItem(pos))
        }
        adapter.setNewData(item)
    }

    fun setEmojiClickListener(listener: EmojiClickListener?) {
        this.listener = listener
    }
}
