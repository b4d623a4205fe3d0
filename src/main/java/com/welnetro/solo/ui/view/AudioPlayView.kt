/*
 * Shows a voice clip as a clickable row with a length label, a progress bar scaled to the clip
 * length and an icon that animates while playing. A click forwards to clickCallBack, then toggles
 * the lazily created AudioPlayer for the content given to setAudioData. The player reports back
 * through the listener methods: onFinish registers it with AudioSinglePlayerManager, sets the
 * playing flag and starts the icon loop, and onComplete undoes all three.
 */
package com.welnetro.solo.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.audio.callback.AudioEventListener
import app.audio.callback.AudioPlayer
import callback.ChatDialogCallback
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.welnetro.ext.loadWebpLoop
import com.welnetro.ext.stopWebp
import com.welnetro.ext.toPx
import com.welnetro.solo.R
import com.welnetro.solo.audio.exception.AppException
import com.welnetro.solo.bean.LocalGreetInfo
import com.welnetro.solo.manager.AudioSinglePlayerManager
import com.welnetro.utils.ToastUtils
import kotlin.jvm.JvmOverloads

/**
 * 语音播放控件
 */
@SuppressLint("ClickableViewAccessibility")
class AudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), AudioEventListener {

    private val tag = "AudioPlayView"
    /**
     * Created on first access, registering this view as its listener.
     */
    private val player by lazy {
        AudioPlayer().apply {
            this.setListener(this@AudioPlayView)
        }
    }

    private val progressScale = (70).toPx()
    /**
     * Longest clip length, in milliseconds, that setAudioData maps onto the full progressScale.
     */
    private val maxDuration = 70 * 1000
    private var audioData: LocalGreetInfo? = null
    private var playingImageRes = R.drawable.playing_audio
    private var stopImageRes = R.drawable.audio_static
    private lateinit var volumeImage: ImageView
    private lateinit var timeText: TextView
    private lateinit var timeProgress: LinearProgressIndicator
    var clickCallBack: ChatDialogCallback? = null
    /**
     * Set by onFinish and cleared by onComplete; pausePlayback stops the player only while it is
     * true.
     */
    private var playing = false

    init {
        // The layout must be inflated before the findViewById calls, because the lateinit views
        // are assigned only here; recycle frees the typed array afterwards.
        context.obtainStyledAttributes(attrs, R.styleable.AudioPlayView)?.apply {
            val layoutId = getResourceId(
                R.styleable.AudioPlayView_contentLayout,
                R.layout.view_audio_play
            )
            if (layoutId <= 0) throw Exception("please set right contentLayout")
            inflate(context, layoutId, this@AudioPlayView)
            playingImageRes =
                getResourceId(R.styleable.AudioPlayView_playingWebp, playingImageRes)
            stopImageRes = getResourceId(R.styleable.AudioPlayView_stopImage, stopImageRes)
            volumeImage = findViewById(R.id.audio_alume_iv)
            timeText = findViewById(R.id.audio_time_tv)
            timeProgress = findViewById(R.id.audio_time_prg)
            recycle()
        }
        setOnClickListener(::onPlayClick)
    }

    private fun onPlayClick(view: View?) {
        this.clickCallBack?.onClick()
        // With no data or null content, a click only reaches the callback.
        audioData?.content?.apply {
            if (player.isPlaying()) {
                player.stop()
                return
            }
            player.play(this)
        }
    }


    override fun onError(throwable: AppException) {
        ToastUtils.showText(context.getString(R.string.player_error))
    }

    override fun onFinish() {
        AudioSinglePlayerManager.addPlaying(player)
        playing = true
        volumeImage.loadWebpLoop(playingImageRes, -1)
    }

    override fun onComplete() {
        AudioSinglePlayerManager.removePlay(player)
        playing = false
        volumeImage.stopWebp()
        volumeImage.setImageResource(stopImageRes)
    }

    override fun onProgress(progress: Long) {

    }

    fun pausePlayback() {
        if (playing) player.stop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A player that is still playing when the view returns to a window gets its registration
        // and animation back through onFinish.
        if (player.isPlaying()) {
            onFinish()
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

    }

    fun setAudioData(audio: LocalGreetInfo) {
        // Switching to different data stops any current playback, while setting equal data again
        // leaves it playing.
        if (audio != audioData) {
            if (player.isPlaying()) {
                pausePlayback()
            }
        }
        audioData = audio
        // Adds one second before dividing, so with whole-number milliseconds a 2500 ms clip shows
        // as 3 seconds.
        timeText.text =
            context.getString(R.string.sencond, (audio.duration.plus(1000)) / 1000)
        // A baseline of 30 plus the clip's share of 70 seconds times progressScale: a 35 second
        // clip gives 30 plus half of progressScale, and clips longer than 70 seconds go past it.
        timeProgress.progress = 30 + ((audio.duration.toFloat() / (maxDuration)) * progressScale).toInt()
    }
}
