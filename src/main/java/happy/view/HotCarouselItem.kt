/*
 * Renders one carousel entry from either a GameMsg or a LuckyBroadcast, and turns taps on it into
 * EventBus posts. bindData picks a branch by the runtime type of the data. It fills the inflated
 * binding's text and images and installs a click listener that captures the data. A game tap posts
 * event 211 when the entry has a URL. A broadcast tap with a nonzero anchor index requests card
 * info over RxHttp, decrypts and parses the reply, and then posts event 210 with the anchor's live
 * info or shows a not-open toast.
 */
package happy.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.rxjava.rxlife.RxLife
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.CarouselItemBinding
import happy.application.AppStatus
import happy.entity.GameMsg
import happy.entity.LuckyBroadcast
import happy.entity.UserInfoMB
import happy.event.ArgsEvent
import happy.util.EmptyUtil
import happy.util.GeneralUtils
import happy.util.GlideHelper
import happy.util.ImageCache
import happy.util.ToastUtil
import happy.util.UrlBuilder2
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import rxhttp.RxHttp

class HotCarouselItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Inflated once in init and attached to this layout, so every bound view is a child of this
     * item.
     */
    private val binding: CarouselItemBinding

    init {
        binding = CarouselItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The cast relies on bindData wiring this handler only for GameMsg data. A null or empty gUrl
     * makes the tap do nothing.
     */
    private fun onGameClick(data: Any, view: View) {
        val gameMsg = data as GameMsg
        if (!gameMsg.gUrl.isNullOrEmpty()) {
            EventBus.getDefault().post(ArgsEvent(211, data))
        }
    }

    /**
     * An index of 0 shows the not-open toast without a request. Any other value, negative ones
     * included, starts a lookup on item, which bindData passes as this same view.
     */
    private fun onLuckyClick(zIdx: Int, item: HotCarouselItem, zPlatfrom: Int, view: View) {
        if (zIdx == 0) {
            ToastUtil.showToast(R.string.not_open)
        } else {
            item.fetchAnchorInfo(zIdx, zPlatfrom)
        }
    }

    /**
     * RxLife ties the request to this view and delivers the result on the main thread, so the
     * handlers below can touch the UI.
     */
    private fun fetchAnchorInfo(zIdx: Int, type: Int) {
        RxHttp.get(UrlBuilder2.cardInfoUrl(zIdx, type))
            .asJSONObject()
            .to(RxLife.toMain<JSONObject>(this))
            .subscribe(::onAnchorInfoResult, ::onAnchorInfoError)
    }

    /**
     * When decryption yields null or empty text, nothing happens, not even a toast. Otherwise the
     * anchor info is posted only if it is present and its userID is positive. For example, userID
     * 0 falls through to the toast.
     */
    private fun onAnchorInfoResult(response: JSONObject) {
        val decode = GeneralUtils.decryptResponse(response)
        if (TextUtils.isEmpty(decode)) {
            return
        }
        val userInfo = Gson().fromJson(decode, UserInfoMB::class.java)

        val anchorLiveInfo = userInfo.anchorLiveInfo
        if (EmptyUtil.isNotEmpty(anchorLiveInfo) && anchorLiveInfo.userID > 0) {
            EventBus.getDefault().post(
                ArgsEvent(210, anchorLiveInfo)
            )
        } else {
            ToastUtil.showToast(R.string.not_open)
        }
    }

    /**
     * Any failure in the request chain ends in the same toast, and the throwable is discarded.
     */
    private fun onAnchorInfoError(throwable: Throwable) {
        ToastUtil.showToast(R.string.not_open)
    }

    /**
     * Each call overwrites the text, images and click listener, so the item shows only the latest
     * data. Data of any other type leaves the item unchanged.
     */
    fun bindData(data: Any) {

        if (data is GameMsg) {

            Log.e("HotCarouselItem", "bindData: ${data.gName}")
            binding.subtitleText.text = data.userName
            binding.nameText.text = data.ownString
            GlideHelper.with(context).load(data.userPhoto).into(binding.circleAvatar)
            GlideHelper.with(context).load(data.gIcon).into(binding.statusIcon)
            binding.avatarTop.setImageResource(R.drawable.ic_carousel_came_bg)
            binding.coverImage.setImageResource(R.drawable.ic_carousel_game_icon)
            binding.root.setOnClickListener {
                onGameClick(data, it)
            }
        } else if (data is LuckyBroadcast) {
            binding.subtitleText.text = data.FUserName
            binding.nameText.text = data.nCash.toString()
            GlideHelper.with(context).load(data.szFHead).into(binding.circleAvatar)
            // The gift icon is looked up by itemidx in AppStatus.giftImageMap, and ic_gift_default
            // is passed as the fallback image.
            ImageCache.loadImage(
                context,
                AppStatus.giftImageMap[data.itemidx], binding.statusIcon,
                R.drawable.ic_gift_default
            )
            binding.avatarTop.setImageResource(R.drawable.ic_carousel_gift_bg)
            binding.coverImage.setImageResource(R.drawable.ic_carousel_gift_icon)
            // Copied to locals so the listener keeps the values read at bind time.
            val anchorIdx = data.zbIdx
            val zPlatfrom = data.zPlatfrom
            binding.root.setOnClickListener {
                onLuckyClick(anchorIdx, this, zPlatfrom, it)
            }
        }
    }
}
