package provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.zalveren.crystal.R
import happy.entity.RankUser
import happy.view.RoomRankTopView

/**
 * The head of a room rank list (view type 1): one row holding the leading users, first to third.
 */
class RoomRankHeaderProvider : BaseItemProvider<MutableList<*>, BaseViewHolder>() {
    override fun layout(): Int = R.layout.item_room_rank_header

    override fun viewType(): Int = 1

    override fun convert(helper: BaseViewHolder, data: MutableList<*>?, position: Int) {
        val tops = intArrayOf(R.id.room_rank_top_first, R.id.room_rank_top_second, R.id.room_rank_top_third)
        tops.forEachIndexed { i, id ->
            helper.getView<RoomRankTopView>(id).bindRank(data?.getOrNull(i) as? RankUser)
        }
    }
}
