/*
 * Holds one gift cell and switches it between its bound, selected and unselected looks. bindGift
 * stores the entity and sets the price, name, mask and lock. showSelected and resetSelection then
 * change the background, count badge and gift image using that stored entity, so they can touch
 * the image only after bindGift has run. updateSendCount writes the count both into the entity and
 * into the badge.
 */
package happy.view.giftDialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import happy.entity.GiftItemEntity
import happy.util.GlideHelper
import happy.util.ImageCache

class GiftEntityHolder(view: View) : BaseViewHolder(view) {
    private var giftItem: GiftItemEntity? = null
    private val lockImage: ImageView = getView(R.id.gift_lock)
    private val itemLayout: LinearLayout = getView(R.id.gift_item)
    private val giftImage: ImageView = getView(R.id.gift1)
    private val numText: TextView = getView(R.id.gift_num)
    private val priceText: TextView = getView(R.id.gift_price_txt1)
    private val context: Context = view.context


    fun bindGift(giftItemEntity: GiftItemEntity) {
        giftItem = giftItemEntity
        // Package gifts show "x" plus sItemvalue with no icon, so a value of 3 shows "x3". Other
        // gifts show sItemvalue as it is, with the recharge_list icon at the start.
        if (giftItemEntity.isPackageGift()) {
            //背包礼物
            setText(R.id.gift_price_txt1, "x${giftItemEntity.sItemvalue}")
            priceText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            //充值礼物
            priceText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                context.getDrawable(R.drawable.recharge_list),
                null,
                null,
                null
            )
            setText(R.id.gift_price_txt1, giftItemEntity.sItemvalue)
        }
        setText(R.id.gift_name_txt, giftItemEntity.sItemname)
        // A null or empty maskPng hides the mask. Otherwise the mask is loaded, with a transparent
        // drawable shown while it loads and if the load fails.
        if (giftItemEntity.maskPng.isNullOrEmpty()) {
            setVisible(R.id.gift_mask, false)
        } else {
            setVisible(R.id.gift_mask, true)
            GlideHelper.with(itemView)
                .load(giftItemEntity.maskPng)
                .placeholder(R.drawable.transparent)
                .error(R.drawable.transparent)
                .into(getView<ImageView>(R.id.gift_mask))
        }
        // The lock icon is shown exactly when isCanSend is false.
        setVisible(R.id.gift_lock, !giftItemEntity.isCanSend())
    }


    fun showSelected() {
        itemLayout.setBackgroundResource(R.drawable.bg_gift_click)
        giftItem?.let {
            // The count badge appears only for gifts that can be sent.
            setVisible(R.id.gift_num, it.isCanSend())
            ImageCache.showGiftImage(context, giftImage, it)
        }

    }

    fun updateSendCount(sendCount: Int) {
        giftItem?.sendCount = sendCount
        // The badge text changes only while the badge is visible, which showSelected allows only
        // for sendable gifts; the entity's sendCount is updated either way.
        if (numText.visibility == View.VISIBLE) {
            numText.text = "x$sendCount"
        }
    }

    fun resetSelection() {
        setVisible(R.id.gift_num, false)
        // A resource id of 0 removes the selected background.
        itemLayout.setBackgroundResource(0)
        giftItem?.let {
            ImageCache.loadImage(context, it.GiftImg, giftImage, R.drawable.ic_gift_default)
        }
    }
}
