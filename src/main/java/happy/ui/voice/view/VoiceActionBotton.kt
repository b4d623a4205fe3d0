/*
 * A button with a fixed background and horizontal padding that switches among four states. Each
 * show method sets the label text and stores a ButtonAction object in the view's tag. A click
 * handler can then read the tag to know which action the button stands for right now.
 */
package happy.ui.voice.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import com.zalveren.crystal.R

import happy.util.PixValue

class VoiceActionBotton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    init {
        setBackgroundResource(R.drawable.bg_voice_action)
        val padding = PixValue.dip.valueOf(5F)
        setPadding(padding,0,padding,0)
    }

    /**
     * Looks up the string resource and sets it as the button text.
     */
    private fun setButtonText(tintColorHex: String, text: Int) {
        this.setText(this.context.getString(text))
    }

    fun showManage() {
        setButtonText("#8F8DE2", R.string.voice_room_manage)
        tag = ButtonAction.ManageButtonAction
    }

    fun showJoin() {
        setButtonText("#F897FF", R.string.voice_join)
        tag = ButtonAction.JoinButtonAction
    }

    fun showDownMic() {
        setButtonText("#D21C2F", R.string.voice_op_down_mic)
        tag = ButtonAction.DownMicButtonAction
    }

    fun showCancel() {
        setButtonText("#FF9C00", R.string.voice_cancel)
        tag = ButtonAction.CancelButtonAction
    }


    /**
     * Each action is a singleton object, so a tag can be checked by identity or matched
     * exhaustively in a when.
     */
    sealed class ButtonAction {
        object ManageButtonAction : ButtonAction()
        object JoinButtonAction : ButtonAction()
        object DownMicButtonAction : ButtonAction()
        object CancelButtonAction : ButtonAction()
    }
}
