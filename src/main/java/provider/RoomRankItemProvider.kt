/*
 * Binds one RankUser to an item_room_rank row, the view type 0 rows of a multi-type adapter.
 */
package provider

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.zalveren.crystal.R
import happy.entity.RankUser
import happy.util.GlideHelper
import happy.view.NewLevelView

/**
 * One user of a room rank list after the head (view type 0): rank, avatar, name, level and loveliness.
 */
class RoomRankItemProvider : BaseItemProvider<RankUser, BaseViewHolder>() {
    override fun layout(): Int = R.layout.item_room_rank

    override fun viewType(): Int = 0

    override fun convert(helper: BaseViewHolder, data: RankUser?, position: Int) {
        // A null item leaves the row's views as they were last bound.
        if (data == null) return
        // Rank and loveliness are shown as their toString text.
        helper.setText(R.id.room_rank_item_rank, data.rank.toString())
            .setText(R.id.room_rank_item_name, data.nickname)
            .setText(R.id.room_rank_item_loveliness, data.loveliness.toString())
        helper.getView<NewLevelView>(R.id.room_rank_item_level).bindLevelInfo(data.levelInfo, false)
        GlideHelper.with(helper.itemView).load(data.headimg).into(helper.getView<ImageView>(R.id.room_rank_item_head))
    }
}
