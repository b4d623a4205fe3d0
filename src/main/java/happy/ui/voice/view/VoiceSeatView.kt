/*
 * Renders one voice-room seat from a VoiceSeatInfo and plays seat emojis one after another. An
 * occupied seat shows the user's avatar and frame, nickname and a closed-mic icon when muted; an
 * empty one shows the lock or empty-seat image and its index as the name. Emojis go through the
 * list from getEmojiData: playEmoji marks the seat busy, and when the animation ends, or 2 seconds
 * after a still image, playNext hides it and starts the next queued item.
 */
package happy.ui.voice.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.zalveren.crystal.R
import anim.WebpAnimationCallback
import happy.entity.EmojiItem
import happy.entity.VoiceSeatInfo
import happy.util.loadWebpWithCallback
import happy.util.showWebpResource
import happy.view.HeadFrameIv

/**
 * Seat cell of a voice room: index, avatar with frame, name, mic state and the seat emoji.
 */
class VoiceSeatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseSeatView(context, attrs) {
    private val head: HeadFrameIv
    private val name: TextView
    private val index: TextView
    private val mic: ImageView
    private val emoji: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_voice_seat, this, true)
        head = findViewById(R.id.voice_seat_head)
        name = findViewById(R.id.voice_seat_name)
        index = findViewById(R.id.voice_seat_index)
        mic = findViewById(R.id.voice_seat_mic)
        emoji = findViewById(R.id.voice_seat_emoji)
    }

    override fun setSeatIndex(index: Int) {
        this.index.text = index.toString()
    }

    override fun renderSeat(info: VoiceSeatInfo) {
        if (info.hasUser()) {
            head.setHeadAndFrame(info.headImg, info.userInfo.headFrameUrl)
            name.text = info.nickName
            setMuted(info.userInfo.isMuteVoice)
        } else {
            setLocked(info.isLock)
            // Copies the text that setSeatIndex put in the index view, so that call must come
            // first for the name to show the seat number.
            name.text = index.text
            mic.setViewGone()
        }
    }

    override fun setMuted(muted: Boolean) {
        // The closed-mic image is set each time because reset replaces it with the open-mic
        // animation.
        mic.setImageResource(R.drawable.icon_mic_close_voice)
        if (muted) mic.setViewVisible() else mic.setViewGone()
    }

    override fun setVoiceVisible(visible: Boolean) {
        if (visible) index.setViewVisible() else index.setViewGone()
    }

    override fun setLocked(locked: Boolean) {
        head.setHeadResource(if (locked) R.drawable.voice_seat_lock else R.drawable.voice_seat_no_person)
    }

    override fun playEmoji(item: EmojiItem) {
        setEmojiIsPlaying(true)
        emoji.loadWebpWithCallback(item.emojiUrl, 0, 1, object : WebpAnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                playNext()
            }

            override fun onNotAnimated() {
                // A still image has no end event, so the next emoji starts after a fixed 2
                // seconds.
                postDelayed({ playNext() }, 2000)
            }
        })
    }

    /** Hides the emoji, then plays the next queued one, if any. */
    private fun playNext() {
        emoji.setViewGone()
        setEmojiIsPlaying(false)
        val queue = getEmojiData()
        if (queue.isNotEmpty()) {
            // Removing the head of the list before playing keeps the same emoji from being played
            // twice.
            playEmoji(queue.removeAt(0))
        }
    }

    /** Called for each positive sound level of the seat's user: shows the open microphone. */
    override fun reset() {
        mic.showWebpResource(R.drawable.mutil_microphone_open)
        mic.setViewVisible()
    }
}
