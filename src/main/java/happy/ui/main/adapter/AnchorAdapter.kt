/*
 * Adapts LiveInfoBean items into BaseQuickAdapter rows. The holder kind is chosen once per adapter
 * from the constructor's anchorType, not per item. onCreateDefViewHolder routes row creation
 * through createAnchorHolder, and convert hands each non-null item to the holder's bindData, so
 * all per-row binding lives in the holder classes.
 */
package happy.ui.main.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalveren.crystal.R
import happy.entity.LiveInfoBean
import happy.ui.main.holder.AnchorViewHolder
import happy.ui.main.holder.BaseAnchorViewHolder
import happy.ui.main.holder.LikeAnchorViewHolder

open class AnchorAdapter(private val anchorType: Int) : BaseQuickAdapter<LiveInfoBean, BaseAnchorViewHolder>(null) {
    private fun createAnchorHolder(parent: ViewGroup?, anchorType: Int): BaseAnchorViewHolder {
        mLayoutInflater = LayoutInflater.from(mContext)
        // Type 1 or -1 inflates the like-style layout with a LikeAnchorViewHolder; any other
        // value, for example 0, gets the small hot-item layout with an AnchorViewHolder.
        return when (anchorType) {
            1, -1 -> {
                val view = mLayoutInflater.inflate(R.layout.item_like_archor, parent, false)
                LikeAnchorViewHolder(view)
            }
            else -> {
                val view = mLayoutInflater.inflate(R.layout.home_hot_small_item, parent, false)
                AnchorViewHolder(view)
            }
        }
    }

    override fun convert(helper: BaseAnchorViewHolder, item: LiveInfoBean?) {
        item ?: return
        Log.e(TAG, "convert: " + item.hashCode())
        helper.bindData(item!!)
    }

    /**
     * viewType is ignored here, so every default row in one adapter uses the same holder kind.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseAnchorViewHolder {
        return createAnchorHolder(parent, anchorType)
    }

    override fun getItemViewType(position: Int): Int {
        var viewType = super.getItemViewType(position)
        return viewType
    }
}
