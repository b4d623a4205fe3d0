/*
 * Sets up this BindingAdapter to show SoloUser rows with item_solo_list and String rows with
 * item_empty_footer. Each SoloUser's profile, status and price badge are bound into its row.
 * onBind takes the model at layoutPosition and resets the row's visibilities. The status then
 * adjusts them, and the viewer's session picks the badge and icon. The same adapter is returned so
 * the call can be chained.
 */
package com.welnetro.solo.adpater

import com.drake.brv.BindingAdapter
import com.welnetro.ext.loadImage
import com.welnetro.ext.loadImageWithErrorRes
import com.welnetro.ext.loadWebpLoop
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewInvisible
import com.welnetro.ext.setViewVisible
import com.welnetro.solo.R
import com.welnetro.solo.bean.SoloUser
import com.welnetro.solo.databinding.SoloListItemBinding
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.ui.fragment.SoloListFragment

fun BindingAdapter.SoloUserListAdapter(isManView: Boolean, fragment: SoloListFragment): BindingAdapter {
    addType<SoloUser>(R.layout.item_solo_list)
    addType<String>(R.layout.item_empty_footer)
    // Rows whose binding is not a SoloListItemBinding, such as footer String rows, are skipped.
    onBind {
        //绑定数据
        val mBinding = getBindingOrNull<SoloListItemBinding>() ?: return@onBind
        val model = this@SoloUserListAdapter.getModel<SoloUser>(layoutPosition)
        mBinding.tvDesc.text = model.nick
        mBinding.civAvatar.loadImage(model.head_img)
        mBinding.tvName.text = model.region_name
        mBinding.ivVip.loadImageWithErrorRes(fragment.getRealPath(model.flag_image))
        //性别
        mBinding.genderView.setGenderInfo(model.gender,model.age.toString())
        //状态
        mBinding.groupInfo.setViewGone()
        // Visibility is reset on every bind because recycled views keep the previous row's state;
        // the status branches below only change what differs from this default.
        mBinding.tvCity.setViewVisible()
        mBinding.ivIcon.setViewVisible()
        mBinding.tvGreet.setViewGone()
        when(model.status){
            // 离线
            1 -> {
                mBinding.tvGreet.setViewVisible()
                // Invisible rather than gone, so the icon's space stays in the layout.
                mBinding.ivIcon.setViewInvisible()
                mBinding.tvCity.setBackgroundResource(R.drawable.bg_offline_v2)
            }
            //在线
            2 -> {
                mBinding.tvCity.setBackgroundResource(R.drawable.bg_online_v2)
            }
            //占线，通话中
            3 -> {
                mBinding.groupInfo.setViewVisible()
                mBinding.ivFlag.loadWebpLoop(R.drawable.solo_calling,-1)
            }
            //免扰，勿扰
            4 -> {
                mBinding.tvCity.setBackgroundResource(R.drawable.bg_busy_v2)
            }
            else -> {
                mBinding.groupInfo.setViewGone()
                mBinding.tvCity.setViewGone()
            }
        }
        // The viewer's own gender is read from SessionState, not from the row. For a male viewer,
        // any freeCallCount above zero shows the free text, otherwise pay_price is formatted in.
        // For other viewers, the badge shows only when the row's have_free_card is above zero.
        if (SessionState.outInfo.isMan){
            //男性用户，立即私聊
            mBinding.tvAge.setViewVisible()
            if(SessionState.freeCallCount > 0) mBinding.tvAge.text = context.getString(R.string.free) else mBinding.tvAge.text = context.getString(R.string.solo_list_min,model.pay_price)
            mBinding.ivIcon.setImageResource(R.drawable.list_call)
        }else{
            if(model.have_free_card > 0){
                //免费看
                mBinding.tvAge.text = context.getString(R.string.free)
                mBinding.tvAge.setViewVisible()
            }else{
                mBinding.tvAge.setViewGone()
            }
            //女性用户，立即私聊
            mBinding.ivIcon.setImageResource(R.drawable.list_chat)
        }
        // Applies the pending binding changes now, so the row has this model's data before it is
        // drawn.
        mBinding.executePendingBindings()
    }
    return this
}
