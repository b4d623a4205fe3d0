/*
 * Grid of cover or background pictures with at most one highlighted entry. The selection lives in
 * selectedPosition, where -1 means none. While it is -1, convert adopts the first bound row whose
 * item name equals the id given to selectByName, so a stored choice can be restored before
 * positions are known. selectItem then toggles by position and rebinds only the affected rows. A
 * picType of 1 makes each picture square, and any other value uses a fixed taller ratio.
 */
package happy.ui.voice.adapter

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

import happy.entity.VoiceAudioBg
import happy.util.GlideHelper
import happy.view.SelectableRoundedImageView

class VoicePicAdapter(private val picType: Int) :
        BaseQuickAdapter<VoiceAudioBg, BaseViewHolder>(R.layout.voice_item_cover) {

    /**
     * -1 means nothing is selected; the value is set either by selectItem or lazily inside
     * convert.
     */
    var selectedPosition: Int = -1
        private set

    /**
     * 根据名字来选中
     */
    private var selectedName = -1

    /**
     * Choosing the selected position clears it back to -1, which re-enables name matching on later
     * binds. Choosing another position rebinds the old row, if there is one, and the new row. For
     * example, from 2, selectItem(2) gives -1 and selectItem(4) rebinds 2 and 4.
     */
    fun selectItem(position: Int) {
        val oldPosition = selectedPosition
        if (oldPosition == position) {
            selectedPosition = -1
            notifyItemChanged(oldPosition)
        } else {
            selectedPosition = position
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition)
            }
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: VoiceAudioBg?) {
        // it is the row's layoutPosition, used below to decide the highlight.
        helper.layoutPosition.also {
            val ivPic = helper.getView<SelectableRoundedImageView>(R.id.voice_item_pic)
            val layoutParams = ivPic.layoutParams as ConstraintLayout.LayoutParams
            ivPic.setSqure(false)
            if (picType == 1) {
                layoutParams.dimensionRatio = "1:1"
            } else {
                layoutParams.dimensionRatio = "110:133.67"
            }
            ivPic.layoutParams = layoutParams

            // 未选中任何位置时，按名字确定选中项
            if (selectedPosition == -1) {
                item?.also {
                    if (it.name == selectedName) {
                        // Records the matched row so later binds compare by position; rows bound
                        // before the match keep their unselected state until they are rebound.
                        selectedPosition = helper.layoutPosition
                        helper.getView<View>(R.id.voice_item_pic_select).isSelected = true
                    } else {
                        helper.getView<View>(R.id.voice_item_pic_select).isSelected = false
                    }
                }
            } else {
                helper.getView<View>(R.id.voice_item_pic_select).isSelected =
                        it == selectedPosition
            }
            GlideHelper
                    .with(mContext)
                    .asDrawable()
                    .placeholder(R.drawable.voice_pic_default)
                    .centerCrop()
                    .error(R.drawable.voice_pic_default)
                    .load(item?.link)
                    .into(ivPic)
        }
    }

    /**
     * Only stores the id, which takes effect on the next convert while selectedPosition is -1. It
     * does not refresh any row itself.
     */
    fun selectByName(name: Int) {
        selectedName = name
    }
}
