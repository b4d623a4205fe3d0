/*
 * Base adapter for horizontally overlapping head images. convert sets each row's start margin from
 * its position, then hands non-null items to the subclass's bindItem.
 */
package happy.ui.voice.adapter

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

import happy.util.PixValue

abstract class StackHeadAdapter<T : Any> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.voice_item_roominfo_user) {

    override fun convert(helper: BaseViewHolder, item: T?) {

        // The params object is changed in place, and the cast requires the item view to sit in a
        // RecyclerView.
        val marginParam = helper.itemView.layoutParams as RecyclerView.LayoutParams

        // 头个不需要设置负margin，防止被切，其余的设置负margin形成重叠效果
        if (helper.layoutPosition == 0) {
            marginParam.marginStart = PixValue.dip.valueOf(0f)
        } else {
            marginParam.marginStart = PixValue.dip.valueOf(-10f)
        }
        item?.also {
            bindItem(helper,it)
        }
    }

    /**
     * Called only with a non-null item, after the margin has been set.
     */
    abstract fun bindItem(helper: BaseViewHolder, item: T)
}
