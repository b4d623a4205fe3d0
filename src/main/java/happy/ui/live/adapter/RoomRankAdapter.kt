package happy.ui.live.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

import kotlin.jvm.internal.y_2

import provider.RoomRankHeaderProvider
import provider.RoomRankItemProvider

/**
 * Null items, and any item for which y_2.n is false, get view type 0; all others get 1.
 */
class RoomRankAdapter : MultipleItemRvAdapter<Any, BaseViewHolder>(null) {
    init {
        // Must run during construction so registerItemProvider is invoked and both providers exist
        // before any binding.
        finishInitialize()
    }

    override fun getViewType(item: Any?): Int = if (item != null && y_2.n(item)) 1 else 0

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(RoomRankHeaderProvider())
        mProviderDelegate.registerProvider(RoomRankItemProvider())
    }
}
