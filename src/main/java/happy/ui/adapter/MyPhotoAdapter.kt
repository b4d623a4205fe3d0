/*
 * Binds a photo grid where each UserPhotoInfo is either an add-photo tile or a photo with a
 * rounded Glide image and a review status label. Click listeners for the add button and the image
 * container are registered on every bind, so the hosting screen tells the two apart by view id in
 * its item child click callback.
 */
package happy.ui.adapter

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import happy.entity.UserPhotoInfo
import happy.util.GlideHelper
import happy.util.PixValue

class MyPhotoAdapter(datas: List<UserPhotoInfo>) : BaseQuickAdapter<UserPhotoInfo, BaseViewHolder>
(R.layout.item_photo, datas) {

    override fun convert(helper: BaseViewHolder, photo: UserPhotoInfo?) {
        helper.addOnClickListener(R.id.item_photo_add)
        helper.addOnClickListener(R.id.ly_image)
        photo?.let {
            if (it.isAddItem) {
                helper.setGone(R.id.ly_image, false)
                helper.setGone(R.id.item_photo_head_tv, false)
                helper.setGone(R.id.item_photo_add, true)

            } else {
                helper.setGone(R.id.ly_image, true)
                helper.setGone(R.id.item_photo_add, false)
                // Only the photo at layout position 0 shows the head label. The else branch hides
                // it again because recycled holders keep their earlier visibility.
                if (helper.layoutPosition == 0) {
                    helper.setGone(R.id.item_photo_head_tv, true)
                } else {
                    helper.setGone(R.id.item_photo_head_tv, false)
                }
                val imageView = helper.getView<ImageView>(R.id.item_photo_iv)
                // The corner radius is 30dp, turned into pixels by PixValue.dip before it reaches
                // RoundedCorners.
                GlideHelper.with(mContext).asDrawable().transform(RoundedCorners(PixValue.dip.valueOf(30f)))
                        .load(it.path)
                        .into(imageView)
                // An ischeck of 0 shows the adjusting text in white, and -1 shows the failure text
                // in red. Any other value hides the status label.
                when (it.ischeck) {
                    0 -> {
                        helper.setText(R.id.item_photo_status, mContext.getString(R.string.edit_photo_adjusting))
                        helper.setTextColor(R.id.item_photo_status, mContext.resources.getColor(com.welnetro.solo.R.color.white))
                        helper.setGone(R.id.item_photo_status, true)
                    }
                    -1 -> {
                        helper.setText(R.id.item_photo_status, mContext.getString(R.string.edit_photo_fail))
                        helper.setTextColor(R.id.item_photo_status, Color.parseColor("#ff5b5b"))
                        helper.setGone(R.id.item_photo_status, true)
                    }
                    else -> {
                        helper.setGone(R.id.item_photo_status, false)
                    }
                }
            }
        }
    }
}
