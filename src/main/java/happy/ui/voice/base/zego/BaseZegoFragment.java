/*
 * Connects the voice-seat fragment to the Zego audio engine. loginSuccess initialises and
 * configures the engine, and loginSDKRoom then joins the room with mCallBack as the event handler.
 * mCallBack turns engine events into seat UI updates and into calls that start or stop playing
 * streams. The shared state is roomId, the inherited isLoginSDKSuccess flag and playingStreams;
 * updatePlayingStream and refreshSeatInfo keep playingStreams in step with the seats in
 * voiceModel. Publishing only happens once the engine has logged in, so the LOGINED event
 * re-applies the client role. Subclasses decide whether video is used, how volume is drawn and how
 * a remote stream is actually played.
 */
package happy.ui.voice.base.zego;

import android.util.Log;

import androidx.databinding.ViewDataBinding;

import happy.application.AppStatus;
import happy.entity.RoomConfig;
import happy.entity.UserInformation;
import happy.entity.VoiceSeatInfo;
import happy.ui.voice.base.VoiceSeatBaseFragment;
import happy.ui.voice.base.VoiceSeatCallback;
import happy.ui.voice.base.VoiceSeatUtils;
import happy.util.ToastUtil;
import happy.zego.ZegoCallBack;
import happy.zego.ZegoSDKManager;

import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

public abstract class BaseZegoFragment<T extends ViewDataBinding> extends VoiceSeatBaseFragment<T> implements VoiceSeatCallback {

    /**
     * IDs of remote streams this fragment is playing. An ID is added when a stream's user has a
     * seat and removed when the stream is deleted or its seat is gone. Only single add and remove
     * calls are locked.
     */
    protected Set<String> playingStreams = Collections.synchronizedSet(new HashSet<>());

    protected final ZegoCallBack mCallBack = new ZegoCallBack() {

        @Override
        public void onEngigeNotInit() {
            ToastUtil.showToast("引擎初始化失败");
            requireActivity().finish();
        }

        @Override
        protected void onMySoundLevelUpdate(float soundLevel) {
            super.onMySoundLevelUpdate(soundLevel);
            float volume = soundLevel;
            // The local level is drawn only while the user's own seat is occupied and not muted. A
            // level of 0 is skipped.
            if (voiceModel.mySeat != null && voiceModel.mySeat.hasUser() && !voiceModel.mySeat.userInfo.isMuteVoice()) {
                if (volume > 0) {
                    soundLevelUpdateUI(voiceModel.mySeat, volume);
                }
            }
        }

        @Override
        protected void onOtherSoundLevelUpdate(String streamCode, float soundLevel) {
            super.onOtherSoundLevelUpdate(streamCode, soundLevel);
            // Remote levels are matched to seats by stream ID. Streams with no seat, an empty seat
            // or a muted user are ignored.
            VoiceSeatInfo seatInfo = voiceModel.findSeatByStream(streamCode);
            if (seatInfo != null && seatInfo.hasUser() && !seatInfo.userInfo.isMuteVoice()) {
                float volume = soundLevel;
                if (volume > 0) {
                    soundLevelUpdateUI(seatInfo, volume);
                }
            }
        }

        @Override
        protected void onPlayState(String streamCode, boolean success) {
            // Play results for streams that no longer map to a seat are dropped.
            VoiceSeatInfo voiceSeatInfo = voiceModel.findSeatByStream(streamCode);
            if (voiceSeatInfo == null) {
                return;
            }
            if (success) {
                playStreamSuccessUI(voiceSeatInfo);
            } else {
                playStreamErrorUI(voiceSeatInfo);
            }
        }

        @Override
        public void onRoomStateChanged(String roomID, ZegoRoomStateChangedReason state, int errorCode, JSONObject extendedData) {
            super.onRoomStateChanged(roomID, state, errorCode, extendedData);
            Log.e(TAG, "roomID : " + roomID + " ZegoRoomStateChangedReason " + state + " errorCode " + errorCode);
            // Events from any room other than the one passed to loginSDKRoom are ignored.
            if (Objects.equals(roomID, roomId)) {
                if (state == ZegoRoomStateChangedReason.LOGINED) {
                    isLoginSDKSuccess = true;
                    // setClientRole skips publishing until login succeeds, so the stored role is
                    // applied again here to start publishing if needed.
                    setClientRole(voiceModel.clientRole);
                } else if (state == ZegoRoomStateChangedReason.LOGIN_FAILED || state == ZegoRoomStateChangedReason.RECONNECT_FAILED) {
                    ToastUtil.showToast("登录即构失败");
                    requireActivity().finish();
                    // finish() does not stop this method, so the flag is still cleared.
                    isLoginSDKSuccess = false;
                } else if (state == ZegoRoomStateChangedReason.KICK_OUT) {
                    isLoginSDKSuccess = false;
                    ToastUtil.showToast("您被即构提出房间");
                    // Only this kick-out code clears RoomConfig.isLantaRen; other kick-outs leave
                    // it as it was.
                    if (errorCode == 1002050) {
                        RoomConfig.isLantaRen = false;
                    }
                    requireActivity().finish();
                }
            }
        }

        @Override
        public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
            super.onRoomStreamUpdate(roomID, updateType, streamList, extendedData);
            Log.e(TAG, ": " + updateType + "  ");
            if (Objects.equals(roomID, roomId)) {
                updatePlayingStream(streamList, updateType);
            }
        }
    };

    /**
     * A DELETE update stops and forgets every listed stream. For any other update, the stream
     * owner's ID is parsed to an int and looked up in the seats. A seated owner's stream is
     * recorded and handed to startPlayOtherStreamSDK. An unseated owner's stream is stopped only
     * if it was already being played. For example, an added stream from user "42" who holds a seat
     * starts playing, while one from an unseated user is left alone.
     */
    private void updatePlayingStream(ArrayList<ZegoStream> streamList, ZegoUpdateType updateType) {
        if (streamList == null || streamList.isEmpty())
            return;
        int size = streamList.size();
        for (int i = 0; i < size; i++) {
            ZegoStream item = streamList.get(i);
            if (updateType == ZegoUpdateType.DELETE) {
                playingStreams.remove(item.streamID);
                ZegoSDKManager.getInstance().stopPlayingStream(item.streamID);
            } else {
                VoiceSeatInfo voiceSeatInfo = voiceModel.findSeatByUserId(zegoUserIdToInt(item.user));
                if (voiceSeatInfo != null) {
                    playingStreams.add(item.streamID);
                    startPlayOtherStreamSDK(voiceSeatInfo, item.streamID);
                } else if (playingStreams.contains(item.streamID)) {
                    playingStreams.remove(item.streamID);
                    ZegoSDKManager.getInstance().stopPlayingStream(item.streamID);
                    stopPlayerUI(voiceSeatInfo);
                }
            }
        }
    }

    /**
     * Any exception during parsing gives 0, for example a non-numeric ID.
     */
    private int zegoUserIdToInt(ZegoUser item) {
        try {
            return Integer.parseInt(item.userID);
        } catch (Exception e) {
        }
        return 0;
    }

    public void configSDK() {
        ZegoSDKManager.getInstance().configZego(needVideo());
    }

    @Override
    public void loginSDKRoom(String roomIdStr) {
        // roomId is stored on every call so callbacks can be filtered, but a new login is only
        // requested while not logged in.
        roomId = roomIdStr;
        if (!isLoginSDKSuccess) {
            ZegoSDKManager.getInstance().loginRoom(roomIdStr, mCallBack);
        }
    }

    @Override
    public void loginSuccess() {
        // The engine must be initialised with the application before configSDK applies the video
        // setting.
        ZegoSDKManager.getInstance().init(AppStatus.instance);
        configSDK();
    }

    public abstract void soundLevelUpdateUI(VoiceSeatInfo seatInfo, float volume);

    public abstract void startPlayOtherStreamSDK(VoiceSeatInfo myInfo, String streamCode);

    public void playStreamErrorUI(VoiceSeatInfo info) {
        VoiceSeatUtils.handleSeatEvent(this, info);
    }

    public void playStreamSuccessUI(VoiceSeatInfo info) {
        VoiceSeatUtils.handleSeatUpdate(this, info);
    }

    @Override
    public void muteMyVoiceAction(boolean mute) {
        ZegoSDKManager.getInstance().enableMic(mute);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume makes mCallBack the engine's event handler again.
        ZegoSDKManager.getInstance().setEventHandler(mCallBack);
    }

    @Override
    public void openMyCameraAction(boolean open) {
        ZegoSDKManager.getInstance().enableCamera(open);
    }

    protected String roomId;

    @Override
    public void refreshSeatInfo() {
        // Streams whose seat has disappeared are stopped and removed through the iterator while
        // the set is walked.
        Iterator<String> it = playingStreams.iterator();
        while (it.hasNext()) {
            String streamId = it.next();
            VoiceSeatInfo voiceSeatInfo = voiceModel.findSeatByStream(streamId);
            if (voiceSeatInfo == null) {
                it.remove();
                ZegoSDKManager.getInstance().stopPlayingStream(streamId);
            }
        }
    }

    @Override
    public void setClientRole(boolean isClientRole) {
        // The seat UI is switched even before login, but engine publishing waits for
        // isLoginSDKSuccess. Once logged in, a client role publishes under the current user's ID
        // as the stream ID, and any other role stops publishing.
        switchMeIsMic(isClientRole);
        if (isLoginSDKSuccess) {

            if (!firstIsClientRole) {
                firstIsClientRole = true;
            }

            if (isClientRole) {
                ZegoSDKManager.getInstance().startPublishingStream(String.valueOf(UserInformation.getInstance().getUserId()));
            } else {
                ZegoSDKManager.getInstance().stopPublishingStream();
            }
        }
    }

    /**
     * configSDK passes this to configZego.
     */
    public abstract boolean needVideo();

}
