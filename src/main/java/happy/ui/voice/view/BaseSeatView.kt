/*
 * Base for seat views drawn from VoiceSeatInfo. bindSeat stores the seat and calls renderSeat only
 * when the seat hash changes, while voice visibility is applied on every call. Emoji items go
 * through enqueueEmoji, which plays an item at once when idle or queues it otherwise. Subclasses
 * set the playing flag and read the queue through the protected accessors.
 */
package happy.ui.voice.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import happy.entity.EmojiItem
import happy.entity.VoiceSeatInfo

/**
 * 麦位视图基类，根据麦位数据更新
 *
 */
abstract class BaseSeatView : ConstraintLayout {
    var onSeatClickListener: MVideoItemView.OnSeatClickListener? = null
    var seatData: VoiceSeatInfo? = null
        private set

    private val emojiQueue: MutableList<EmojiItem> = mutableListOf()
    private var lastSeatHash = -1

    /**
     * Volatile so that a flag change made on one thread is seen by enqueueEmoji on another.
     */
    @Volatile
    private var emojiPlaying = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        setOnClickListener { v: View -> onSeatClicked(v) }
    }

    /**
     * Passes seatData, which is null until the first bindSeat.
     */
    private fun onSeatClicked(view: View) {
        if (onSeatClickListener != null) {
            onSeatClickListener!!.onSeatClick(seatData)
        }
    }

    /**
     * 设置麦位状态
     *
     * @param info         本地的麦位数据
     * @param voiceVisible 是否可以听到声音，声浪显示使用
     */
    fun bindSeat(info: VoiceSeatInfo, voiceVisible: Boolean) {
        // Skips rendering when the seat hash equals the last one. lastSeatHash starts at -1, so the
        // first bind renders unless the hash itself is -1.
        if (info.generHashCode() == lastSeatHash) {
            setVoiceVisible(voiceVisible)
            return
        }
        lastSeatHash = info.generHashCode()

        seatData = info
        renderSeat(info)

        // Applied on every bind, whether or not the seat hash changed.
        setVoiceVisible(voiceVisible)
    }

    abstract fun setSeatIndex(index: Int)

    val seatIndex: Int
        get() = if (seatData != null) seatData!!.postion else -1

    protected abstract fun renderSeat(info: VoiceSeatInfo)
    abstract fun setMuted(muted: Boolean)
    abstract fun setVoiceVisible(visible: Boolean)
    abstract fun setLocked(locked: Boolean)

    protected fun getEmojiData(): MutableList<EmojiItem> {
        return emojiQueue
    }

    /**
     * 播放一个表情，没有播放，则直接播放，正在播放，则放入播放列表
     */
    fun enqueueEmoji(item: EmojiItem) {
        // The base never sets emojiPlaying or removes items from the queue, so queued items play
        // only if a subclass calls setEmojiIsPlaying and drains getEmojiData.
        if (emojiPlaying) emojiQueue.add(item) else playEmoji(item)
    }

    abstract fun playEmoji(item: EmojiItem)

    abstract fun reset()

    protected fun getEmojiIsPlaying(): Boolean {
        return emojiPlaying
    }

    protected fun setEmojiIsPlaying(emojiPlaying: Boolean) {
        this.emojiPlaying = emojiPlaying
    }
}
