/*
 * Draws one video seat from VoiceSeatInfo into an inflated view_mvideo_item layout, skipping seats
 * whose hash is unchanged. For the local user the seat shows layoutOne, which getPushContainer
 * returns and which gets the avatar as its background. For other users it shows layoutTwo, where
 * createPlayerView puts a new TextureView. The mic, camera, lock and avatar setters each change
 * single views and may also be called on their own after renderSeat.
 */
package happy.ui.voice.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.FrameItemBaseBinding
import happy.entity.UserInformation
import happy.entity.VoiceSeatInfo
import happy.util.GlideHelper
import happy.util.showWebpResource
import happy.util.stopWebp
import target.BackgroundTarget

class MVideoItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    var onSeatClickListener: OnSeatClickListener? = null
    /**
     * Inflated with attachToRoot true, so the layout's root becomes a child of this view.
     */
    private val binding: FrameItemBaseBinding = DataBindingUtil.inflate<FrameItemBaseBinding>(
        LayoutInflater.from(context),
        R.layout.view_mvideo_item, this, true
    )
    private var seatInfo: VoiceSeatInfo? = null

    /**
     * Starts at -1, so the first renderSeat draws unless the hash itself is -1.
     */
    private var seatHash: Int = -1

    init {
        setOnClickListener { view: View -> this.onSeatClicked(view) }

    }

    private fun onSeatClicked(view: View) {
        onSeatClickListener?.onSeatClick(seatInfo)
    }

    private fun setVoiceVisible(visible: Boolean) {


        if (visible) {
            setViewVisible(binding.headFrameView)
        } else {
            setViewGone(binding.headFrameView)
        }
    }

    fun getPushContainer(): ViewGroup {
        return binding.layoutOne;
    }


    // render seat
    fun renderSeat(seatInfo: VoiceSeatInfo) {
        // Setters called directly do not change seatHash, so a later renderSeat with equal data
        // returns here and does not undo what they changed.
        if (seatInfo.generHashCode() == seatHash) return

        seatHash = seatInfo.generHashCode()
        this.seatInfo = seatInfo

        // Position 0 shows layoutFour instead of a number; any other position shows its number, so
        // position 3 shows the text 3.
        if (seatInfo.postion == 0) {
            setViewVisible(binding.layoutFour)
            setViewGone(binding.textView)
        } else {
            setViewGone(binding.layoutFour)
            binding.textView.text = seatInfo.postion.toString()
            setViewVisible(binding.textView)
        }


        if (seatInfo.hasUser()) {
            setViewGone(binding.imageView)
            setViewVisible(binding.cardView)
            binding.marqueeTextViewTwo.text = seatInfo.nickName
            binding.marqueeTextViewOne.text = seatInfo.userInfo.cunsume
            GlideHelper.with(this).load(seatInfo.headImg).into(binding.imageViewTwo)
            binding.headFrameView.setHeadAndFrame(
                seatInfo.headImg,
                seatInfo.userInfo.headFrameUrl
            )

            setMicMuted(seatInfo.userInfo.isMuteVoice)

            setCameraOn(seatInfo.userInfo.isOpenCamera)
            setVoiceVisible(!seatInfo.userInfo.isOpenCamera)

            // The seat's user id is compared with the id from UserInformation to choose which
            // container is visible.
            if (seatInfo.userIdx == UserInformation.getInstance()
                    .userId
            ) {
                setViewGone(binding.layoutTwo)
                setViewVisible(binding.layoutOne)

                //如果是自己显示连麦时，设置为背景图
                GlideHelper.with(this).load(seatInfo.headImg)
                    .into(BackgroundTarget(binding.layoutOne))
            } else {
                setViewVisible(binding.layoutTwo)
                setViewGone(binding.layoutOne)
            }


        } else {
            // An empty seat shows the placeholder image, and setLockIcon picks its icon from
            // isLock.
            setViewVisible(binding.imageView)
            setViewGone(binding.cardView)
            setLockIcon(seatInfo.isLock)
        }

    }


    /**
     * 清空播放容器，放入新的 TextureView
     */
    fun createPlayerView(context: Context?): TextureView {
        // Throws when context is null because of the !! operator.
        val player = TextureView(context!!)
        val container: ViewGroup = binding.layoutTwo
        // Removing the old children keeps only one player in layoutTwo; the -1 values are
        // MATCH_PARENT, so the player fills the container both ways.
        container.removeAllViews()
        container.addView(player, FrameLayout.LayoutParams(-1, -1))

        return player
    }


    // 设置头像的显示隐藏
    fun setAvatarVisible(visible: Boolean) {
        if (visible) {
            setViewVisible(binding.imageViewTwo)
        } else {
            setViewGone(binding.imageViewTwo)
        }

    }

    fun showMicrophoneOpen() {
        binding.imageViewFive.showWebpResource(R.drawable.mutil_microphone_open)
    }

    fun setCameraOn(open: Boolean) {
        // Turning the camera on hides headFrameView and layoutThree; turning it off shows both.
        setVoiceVisible(!open)
        binding.imageViewThree.isSelected = open
        if (open) {
            setViewGone(binding.layoutThree)
        } else {
            setViewVisible(binding.layoutThree)
        }
    }

    fun setLockIcon(lock: Boolean) {
        binding.imageView.apply {
            if (lock) {
                setImageResource(R.drawable.multiple_video_seat_lock)
            } else {
                setImageResource(R.drawable.mutilpe_video_add_new)

            }
        }
    }

    fun setMicMuted(mute: Boolean) {
        binding.imageViewFive.apply {
            // Calls stopWebp on the same view that showMicrophoneOpen fills with a webp resource,
            // before a static icon is set.
            stopWebp()

            if (mute) {
                setImageResource(R.drawable.muti_item_microphone_close)
            } else {
                setImageResource(R.drawable.mutil_microphone_open)
            }
        }

    }

    interface OnSeatClickListener {
        fun onSeatClick(seatInfo: VoiceSeatInfo?)
    }
}
