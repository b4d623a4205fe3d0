/*
 * Plays a stream with TXLivePlayer inside a FrameLayout and shows a cover image over it until the
 * player reports certain events. setVideo chooses between stopping, reusing the current stream or
 * switching to a new URL, which stops the old stream, loads the cover and starts again. Playback
 * starts only while attached. onAttachedToWindow starts from the stored URL, and
 * onDetachedFromWindow stops playback and clears that URL, so a view that is detached and then
 * reattached stays idle until setVideo is called again.
 */
package happy.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.VideoViewBinding
import happy.util.GlideHelper
import happy.util.Utility
import happy.util.prefs.UserPrefs

class CoverVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding = VideoViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val player = TXLivePlayer(context)
    private var playType = 0
    private var url: String? = null
    private var urlParamType = 0
    private var muted: Boolean = true
    private var paused = false

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CoverVideoView)
        // Reads the first attribute of the CoverVideoView styleable; the view starts muted when
        // the attribute is absent.
        muted = ta.getBoolean(0, true)
        ta.recycle()

        val config = TXLivePlayConfig()
        config.setAutoAdjustCacheTime(true)
        config.setMinAutoAdjustCacheTime(1f)
        // Minimum and maximum are both 1, so the automatically adjusted cache time is held at one
        // value.
        config.setMaxAutoAdjustCacheTime(1f)
        config.enableAEC(true)

        player.setConfig(config)
        player.setRenderMode(0)
        player.setPlayerView(binding.videoView)
        player.setPlayListener(object : ITXLivePlayListener {
            override fun onPlayEvent(event: Int, param: Bundle?) {
                Log.e("CoverVideoView", "onPlayEvent: $event ${this@CoverVideoView.toString()}")
                // Toggle the cover image on player event codes
                when (event) {
                    -2301, 2006, 3005 -> {
                        binding.imageTwo.visibility = View.VISIBLE
                    }
                    2003, 2004, 2014 -> {
                        binding.imageTwo.visibility = View.GONE
                    }
                }
            }

            override fun onNetStatus(status: Bundle?) {
            }
        })
        player.setMute(muted)
    }

    /**
     * Returns early before attachment; onAttachedToWindow calls this again, so a URL set while
     * detached starts playing once the view is attached.
     */
    private fun startPlayer() {
        if (!isAttachedToWindow) {
            return
        }
        binding.imageTwo.visibility = View.VISIBLE
        url?.let {
            playType = if (it.startsWith("rtmp")) {
                0
            } else {
                1
            }
            var realUrl = it
            // User params are appended only when the URL lacks "?user="; the stored url stays as
            // the caller passed it, so setVideo compares against the unmodified URL.
            if (!realUrl.contains("?user=")) {
                realUrl = Utility.appendUserParams(realUrl, urlParamType, UserPrefs.buildTokenKey())
            }
            Log.e("CoverVideoView", "startPlayer: playType=$playType")
            paused = false
            player.startPlay(realUrl, playType)
        }
    }

    private fun stopPlayer() {
        paused = false
        binding.imageTwo.visibility = View.VISIBLE
        player.stopPlay(true)
        // Clearing url makes the next setVideo with the same URL take the full restart branch.
        url = null
    }

    /**
     * The paused flag is set only here, so resumePlayer does nothing unless this method actually
     * paused a playing stream.
     */
    fun pausePlayer() {
        if (player.isPlaying) {
            paused = true
            binding.imageTwo.visibility = View.VISIBLE
            player.pause()
        }
    }

    fun resumePlayer() {
        if (paused) {
            player.resume()
        }
    }

    fun setVideo(videoUrl: String?, imageUrl: String?, paramType: Int) {
        if (videoUrl == null) {
            stopPlayer()
        } else if (videoUrl == this@CoverVideoView.url) {
            if (player.isPlaying) {
                binding.imageTwo.visibility = View.GONE
            } else {
                player.resume()
            }
        } else {
            // stopPlayer must run before url is assigned, because it sets url to null.
            stopPlayer()
            url = videoUrl
            urlParamType = paramType
            // The same image is loaded into both imageTwo and imageOne.
            GlideHelper.with(this@CoverVideoView)
                .load(imageUrl)
                .into(binding.imageTwo)
            GlideHelper.with(this@CoverVideoView)
                .load(imageUrl)
                .into(binding.imageOne)
            startPlayer()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startPlayer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopPlayer()
    }
}
