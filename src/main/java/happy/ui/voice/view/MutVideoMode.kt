/*
 * A horizontal row of three labels that works as a single-choice selector for a video mode number.
 * Every click goes through onClick, which reads the clicked label's tag as the mode and moves the
 * selected state to that label. It then reports the mode to onModeChange. setVideMode picks the
 * label by that same tag string, so a mode takes effect only if some label carries it.
 */
package happy.ui.voice.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.VideoThreeBaseBinding

import listener.ModeChangeListener

class MutVideoMode @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {

    private var binding: VideoThreeBaseBinding
    private var videoMode = 0

    private var selectedView: View? = null
    var onModeChange: ModeChangeListener? = null

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.include_mutilpe_video_setseat, this, true)
        binding.fourLabel.setOnClickListener(this)
        binding.sixLabel.setOnClickListener(this)
        binding.nineLabel.setOnClickListener(this)
        // 横向
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // Picks the first label during construction. onModeChange is still null at this point, so
        // no listener hears this initial mode.
        binding.fourLabel.performClick()


    }

    fun setVideMode(mode:Int){
        val targetView = findViewWithTag<View>(mode.toString())
        // If no view has that tag, nothing changes and no callback fires.
        targetView?.performClick()
    }

    override fun onClick(v: View) {
        val currentTag = v.tag as? String
        // A missing or non-numeric tag gives mode 0.
        val newVideoMode = try {
            currentTag?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            0
        }

        // Clicking the label that is already selected does nothing, so the listener fires only on
        // a real change.
        if (v == selectedView) {
            return
        }
        selectedView?.isSelected = false
        selectedView = v
        videoMode = newVideoMode
        v.isSelected = true

        onModeChange?.onVideoModeChanged(videoMode)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.unbind()
    }


}
