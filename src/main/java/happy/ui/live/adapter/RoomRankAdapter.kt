package happy.ui.live.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

import provider.RoomRankHeaderProvider
import provider.RoomRankItemProvider

/**
 * Null items, and any item that is not a mutable list, get view type 0; all others get 1.
 */
class RoomRankAdapter : MultipleItemRvAdapter<Any, BaseViewHolder>(null) {
    init {
        // Must run during construction so registerItemProvider is invoked and both providers exist
        // before any binding.
        finishInitialize()
    }

    override fun getViewType(item: Any?): Int = if (item != null && item is MutableList<*>) 1 else 0

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(RoomRankHeaderProvider())
        mProviderDelegate.registerProvider(RoomRankItemProvider())
    }
}
