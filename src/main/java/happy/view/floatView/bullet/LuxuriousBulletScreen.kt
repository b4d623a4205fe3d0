/*
 * Builds a floating banner for a luxury gift from one GiftItem. The constructor inflates
 * floating_luxury_gift into this view and keeps its child views. bind then loads the sender's
 * photo and the gift image and writes a single line: sender, gift_send text, receiver, gift name
 * and float_go_see text, with the two names in different colours. bind also attaches the anchor
 * and plat ids to the view as tags.
 */
package happy.view.floatView.bullet

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.zalveren.crystal.R
import happy.socket.GiftItem
import happy.util.GlideHelper

/**
 * 豪华礼物弹幕
 */

class LuxuriousBulletScreen @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseBulletScreen(context, attrs) {

    private lateinit var headImage2: ImageView
    private lateinit var giftImage: ImageView
    private lateinit var changeImage: ImageView
    private lateinit var contentText2: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.floating_luxury_gift, this, true)
        headImage2 = view.findViewById(R.id.head)
        giftImage = view.findViewById(R.id.float_lux_gift)
        changeImage = view.findViewById(R.id.float_lux_change)
        // The content id comes from com.tg.base.R rather than this module's R, so the inflated
        // layout must contain a view with that id.
        contentText2 = view.findViewById(com.tg.base.R.id.content)
    }

    fun bind(data: GiftItem) {
        // The anchor id goes in the default tag and the plat id under R.id.plat, so both stay
        // attached to this view.
        setTag(data.anchorId)
        setTag(R.id.plat, data.platId)
        GlideHelper.with(this)
            .load(data.fromUserPhoto)
            .into(headImage2)
        val builder = SpannableStringBuilder()
        // index1 and index2 mark where each name starts and ends, so each colour span covers only
        // that name; for example, a sender named "Ann" gets the span 0..3.
        var index1 = builder.length
        builder.append(data.fromUserName)
        var index2 = builder.length
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFE400")),
            index1,
            index2,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.append(context.getString(R.string.gift_send))
        index1 = builder.length
        builder.append(data.toUserName)
        index2 = builder.length
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF6317")),
            index1,
            index2,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val giftEntity = data.giftEntity
        // When giftEntity is null, the gift name is left out of the text and giftImage keeps
        // whatever image it showed before.
        giftEntity?.let {
            builder.append(giftEntity.sItemname)
            GlideHelper.with(this)
                .load(it.GiftImg)
                .into(giftImage)
        }
        builder.append(context.getString(R.string.float_go_see))
        contentText2.text = builder
    }
}
