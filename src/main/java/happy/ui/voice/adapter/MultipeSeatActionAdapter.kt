/*
 * Binds seat action entries: each row shows the item's icon resource and name. The icon's selected
 * state follows isSelected, so a selector drawable can restyle the active action, and a null item
 * leaves the row unchanged.
 */
package happy.ui.voice.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

import happy.entity.MultipeSeatAction

class MultipeSeatActionAdapter : BaseQuickAdapter<MultipeSeatAction, BaseViewHolder>(R.layout.item_multipe_seat_action) {
    override fun convert(holder: BaseViewHolder, item: MultipeSeatAction?) {
        item?.let {
            holder.setImageResource(R.id.item_multipe_seat_action_iv,it.icon)
            holder.setText(R.id.item_multipe_seat_action_tv,it.name)
            holder.getView<ImageView>(R.id.item_multipe_seat_action_iv).isSelected = it.isSelected
        }
    }
}
