/*
 * Fills the six TextView fields of VoiceBottomOptDF from the inflated layout and clears them again
 * on unbind.
 */
package happy.ui.voice.df;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zalveren.crystal.R;


public class VoiceBottomOptDF_ViewBinding implements Unbinder {
  private VoiceBottomOptDF target;

  @UiThread
  public VoiceBottomOptDF_ViewBinding(VoiceBottomOptDF target, View source) {
    this.target = target;

    target.voiceOptSend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.voice_opt_send, "field 'voiceOptSend'", TextView.class);
    target.voiceOptMute = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.voice_opt_mute, "field 'voiceOptMute'", TextView.class);
    target.voiceOptChat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.voice_opt_chat, "field 'voiceOptChat'", TextView.class);
    target.voiceOptMic = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.voice_opt_mic, "field 'voiceOptMic'", TextView.class);
    target.voiceOptManager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.voice_opt_manager, "field 'voiceOptManager'", TextView.class);
    target.voiceOptDetail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.voice_opt_detail, "field 'voiceOptDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceBottomOptDF target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceOptSend = null;
    target.voiceOptMute = null;
    target.voiceOptChat = null;
    target.voiceOptMic = null;
    target.voiceOptManager = null;
    target.voiceOptDetail = null;
  }
}
