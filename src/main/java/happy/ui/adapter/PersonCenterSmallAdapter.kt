/*
 * Shows small photo thumbnails with one of them marked as selected. setSelectedPosition stores the
 * index and rebinds the whole list, and convert sets the select overlay's selected state by
 * comparing that index with the holder's layout position.
 */
package happy.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import happy.entity.UserPhotoInfo
import happy.util.GlideHelper

class PersonCenterSmallAdapter(private val datas: List<UserPhotoInfo>)
    : BaseQuickAdapter<UserPhotoInfo, BaseViewHolder>(R.layout.item_person_center_small_photo, datas) {

    /**
     * Starts at 0, so the first thumbnail is marked before any call.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, info: UserPhotoInfo?) {
        info?.let {
            val image = helper.getView<ImageView>(R.id.item_photo_select)
            image.isSelected = selectedPosition == helper.layoutPosition
            GlideHelper.with(helper.itemView)
                    .load(it.path)
                    .into(helper.getView<ImageView>(R.id.item_photo_iv))

        }
    }


    fun setSelectedPosition(value: Int) {
        if (selectedPosition == value) {
            return
        }
        selectedPosition = value
        notifyDataSetChanged()
    }
}
