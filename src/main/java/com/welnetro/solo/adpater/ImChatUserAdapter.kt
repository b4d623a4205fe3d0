package com.welnetro.solo.adpater

import android.view.View
import com.welnetro.solo.dataSource.db.entity.ImChatUser
import com.drake.brv.BindingAdapter
import com.welnetro.ext.loadImage
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.welnetro.solo.R
import com.welnetro.solo.databinding.ItemImUserListBinding
import com.welnetro.solo.ui.view.SlidingButtonView
import com.welnetro.solo.ui.view.SlidingButtonView.SlidingListener
import app.chat.date.ChatDateUtils

/**
 * Keeps at most one row's swipe menu open at a time, tracked in curOpenMenu.
 */
class ImChatUserAdapter : BindingAdapter(), SlidingListener {
    private var curOpenMenu: SlidingButtonView? = null


    init {
        addType<ImChatUser>(R.layout.item_im_user_list)
        addType<String>(R.layout.item_empty_footer)
        onBind {
            // Footer rows hold a String and have no ItemImUserListBinding, so binding stops here
            // for them.
            val binding = getBindingOrNull<ItemImUserListBinding>() ?: return@onBind
            val item = getModelOrNull<ImChatUser>()
            // Recycled rows may still be open, so both the tracked menu and this row's menu are
            // closed before rebinding.
            curOpenMenu?.closeMenu()
            binding.swipeView.closeMenu()
            if (item != null) {
                item.user()?.apply {
                    binding.headImage.loadImage(head_img)
                    binding.nameText.text = nick
                    binding.sexView.setGenderInfo(gender, age.toString())
                }
                binding.swipeView.setSlidingButtonListener(this@ImChatUserAdapter)

                // time() is in seconds
                val timeString = ChatDateUtils.formatRelative(item.time() * 1000, this.context)
                // A null or empty time hides the view instead of leaving a blank gap.
                if (!timeString.isNullOrEmpty()) {
                    binding.timeText.setViewVisible()
                    binding.timeText.text = timeString
                } else {
                    binding.timeText.setViewGone()
                }
                binding.messageText.text = item.content()
                if (item.unreadCount() > 0) {
                    binding.countText.text = "${item.unreadCount()}"
                    binding.countText.visibility = View.VISIBLE
                } else {
                    binding.countText.visibility = View.GONE
                }
            }
        }
    }

    override fun onDownOrMove(slidingButtonView: SlidingButtonView?) {
        // Touching a different row closes the open menu. Touching the open row itself keeps it.
        if (curOpenMenu != null && curOpenMenu != slidingButtonView) {
            curOpenMenu?.closeMenu()
            curOpenMenu = null
        }
    }

    /**
     * Remembers the opened menu so a later touch on another row can close it.
     */
    override fun onMenuIsOpen(slidingButtonView: SlidingButtonView?) {
        curOpenMenu = slidingButtonView
    }


}
