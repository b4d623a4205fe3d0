/*
 * Draws the overlapping head stack for mic users, adding each photo and sex icon on top of the
 * negative-margin layout from StackHeadAdapter.
 */
package happy.ui.voice.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

import happy.entity.ListMicUser
import happy.util.GlideHelper

class ListMicUserAdapter : StackHeadAdapter<ListMicUser>() {
    override fun bindItem(
        helper: BaseViewHolder,
        item: ListMicUser
    ) {
        // Earlier rows are raised higher. With 3 items, position 0 gets z 3 and position 2 gets z
        // 1, so each head covers the next one it overlaps.
        helper.itemView.translationZ = (itemCount - helper.layoutPosition).toFloat()
        GlideHelper.with(helper.itemView).load(item.Photo).into(helper.getView<ImageView>(R.id.item_roominfo_head))
        helper.setImageResource(R.id.item_roominfo_sex, item.getSexIcon())
    }
}
