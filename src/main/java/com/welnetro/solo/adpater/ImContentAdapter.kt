/*
 * Fills the chat header with one user's profile: signature line, level badge, name, a horizontal
 * photo strip, online status, country flag and gender with age. getImHeaderLayout supplies the
 * layout that bindHeadData reads through HeaderImUserDetailBinding, so the two must stay in step.
 */
package com.welnetro.solo.adpater

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.welnetro.ext.loadImageDefault
import com.welnetro.solo.bean.UserDetail
import com.welnetro.solo.databinding.ItemImUserPhotoBinding
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.HeaderImUserDetailBinding
import happy.entity.LevelInfo

class ImContentAdapter : BaseImContentAdapter() {

    override fun bindHeadData(holder: BindingAdapter.BindingViewHolder, item: UserDetail) {
        val binding = holder.getBinding<HeaderImUserDetailBinding>()

        // A null or empty sign clears the text, so a reused view holder does not keep the previous
        // user's signature.
        if (!item.sign.isNullOrEmpty()) {
            val sign = holder.context.getString(com.welnetro.solo.R.string.im_content_sign, item.sign)
            binding.ageText.text = sign
        } else {
            binding.ageText.text = ""
        }
        // The safe cast skips the level view when userOutInfo is null or leveInfo is not a
        // LevelInfo, leaving its earlier content unchanged.
        val levelInfo = item.userOutInfo?.leveInfo as? LevelInfo
        if (levelInfo != null) {
            binding.levelView.bindLevelInfo(levelInfo, false)
        }
        binding.nameText.text = item.name
        // The photo list is set up again on every bind and its models are then replaced. Each
        // String in photoWall becomes one item, loaded into its photo view.
        binding.imUserPhoto.linear(RecyclerView.HORIZONTAL).setup {
            addType<String>(R.layout.item_im_user_photo)
            onBind {
                val bind = getBinding<ItemImUserPhotoBinding>()
                val content = getModel<String>()
                bind.photo.loadImageDefault(content)
            }
        }.models = item.photoWall
        binding.statusView.setStatus(item.status)
        binding.imUserFlag.loadImageDefault(item.countryflag())
        // Age is passed as text, so 25 becomes "25".
        binding.genderView.setGenderInfo(item.gender, item.age.toString())
    }


    override fun getImHeaderLayout(): Int {
        return R.layout.header_im_user_detail
    }


}
