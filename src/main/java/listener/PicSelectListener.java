package listener;

import happy.entity.VoiceAudioBg;

/**
 * Told which picture was picked in VoicePicDF: picType 1 is the room cover, any other the
 * background.
 */
public interface PicSelectListener {
    void onPicSelect(VoiceAudioBg bg, int picType);
}
