/*
 * Adds camera capture and streaming through the Zego SDK to seat fragments. When self is in the
 * client role and on a seat, initMaginModule places a GLSurfaceView in that seat's push container
 * and starts an EffectsPreviewController, whose texture callback feeds frames to Zego custom
 * capture only while capture is started and the model's camera flag is on. configSDK registers
 * this class as the capture callback, and onDestroyView closes it and releases the controller.
 * After SDK login, setClientRole starts publishing for a mic holder and otherwise stops preview
 * and publishing. Remote seats play into the view that the subclass supplies for each seat.
 */
package happy.ui.voice.base;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.zalveren.livertmpclient.EffectsPreviewController;

import happy.dialog.BeautyPusher;
import happy.dialog.beauty.BeautyDialogFragment;
import happy.dialog.beauty.FilterManager;
import happy.entity.UserInformation;
import happy.entity.VoiceSeatInfo;
import happy.ui.voice.VoiceViewModel;
import happy.ui.voice.adapter.holder.MutilpeVideoHolder;
import happy.ui.voice.base.zego.BaseZegoFragment;
import happy.zego.ZegoCustomCallBack;
import happy.zego.ZegoSDKManager;

import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoCanvas;

public abstract class VoiceZegoBaseFragment<T extends ViewDataBinding> extends BaseZegoFragment<T> implements ZegoCustomCallBack {
    private EffectsPreviewController customModule;
    /**
     * Frame size reported to Zego with every texture; it is separate from the size given to the
     * controller below.
     */
    private int mOutWidth = 360;
    private int moutHeight = 640;
    private ViewGroup pushViewParent;
    private GLSurfaceView glSurfaceView;
    private BeautyPusher customPushBeautyCallBack;
    private MutilpeVideoHolder videoHolder;
    protected abstract ViewGroup pushParentView(VoiceSeatInfo seatInfo);
    protected abstract View playView(VoiceSeatInfo seatInfo);

    protected abstract void switchCameraView(VoiceSeatInfo seatInfo);
    protected abstract void switchMuteView(VoiceSeatInfo seatInfo);
    @Override
    public boolean needVideo() {
        return true;
    }

    /**
     * Toggled by onCaptueStart and onCaptueStop; frames are sent only while it is true.
     */
    private boolean isCanPush = false;
    private ViewGroup.LayoutParams generateParam() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initBeautyParam(EffectsPreviewController customModule) {
        if (customPushBeautyCallBack == null) {
            customPushBeautyCallBack = new BeautyPusher(requireContext());
        }
        customPushBeautyCallBack.setPusher(customModule);
        customPushBeautyCallBack.pushAllParams();
    }

    private void initMaginModule() {
        // Without a view there is no container for the surface, and only the client role pushes
        // video.
        if (getView() == null) return;
        if (!this.voiceModel.clientRole) return;
        // 先清理数据 再 执行 对应添加
        releaseCustomModule();
        VoiceSeatInfo seatInfo = voiceModel.findOnlineSeatByUserId(UserInformation.getInstance().getUserId());
        if (seatInfo != null) {
            // Reuses the error UI to hide the seat's cover before the preview surface goes in.
            playStreamErrorUI(seatInfo);
            pushViewParent = pushParentView(seatInfo);
            // No push container for this seat means nothing is created; the earlier release has
            // already cleared any old state.
            if (pushViewParent == null) {
                return;
            }
            glSurfaceView = new GLSurfaceView(requireContext());
            pushViewParent.addView(glSurfaceView, generateParam());
            customModule = new EffectsPreviewController(requireContext(), glSurfaceView, 1280, 720, 15);
            customModule.setPortraitFilter(FilterManager.getFilterPath(getActivity()));
            customModule.setEffectsListener(new syvavan.senseme.com.effects.display.d_2.g_2() {
                @Override
                public void b(int textureId) {
                    // 优先检查 textureId 是否有效
                    if (textureId == 0) {
                        // 纹理无效 不推流
                        return;
                    }
                    // 检查[全局]摄像头是否开启 且 当前实例是否允许推流
                    if (voiceModel.cameraOn && isCanPush) {
                        ZegoSDKManager.getInstance().sendCustomVideoCaptureTextureData(textureId, mOutWidth, moutHeight);
                    }
                }

                @Override
                public void a(byte[] argbData, int width, int height) {

                }
            });
            customModule.start();
            // The cover is updated from the user's camera state only when the camera is on.
            if (voiceModel.cameraOn) {
                playStreamSuccessUI(seatInfo);
            }
            // The beauty pusher is created once, bound to each new controller, and all of its
            // params are pushed again.
            initBeautyParam(customModule);
        }
    }

    private void releaseCustomModule() {
        // Surfaces are removed from the container before the controller is stopped and released,
        // and then every reference is dropped.
        if (customModule != null) {
            Log.e(TAG, ": releaseCustomModule");
            if (pushViewParent != null) {
                pushViewParent.removeAllViews();
            }
            customModule.stopSensor();
            customModule.release();
            customModule = null;
            if (glSurfaceView != null) {
                glSurfaceView = null;
            }
            if (pushViewParent != null) {
                pushViewParent = null;
            }
        }
    }


    @Override
    public void changeCameraUI(VoiceSeatInfo seatInfo) {
        if (seatInfo.hasUser()) {
            switchCameraView(seatInfo);
        }
    }

    @Override
    public void changeMuteUI(VoiceSeatInfo seatInfo) {
        // For self's own seat, the mute is applied to self's audio and the apply dialog is synced
        // before the tile is updated.
        if (seatInfo.getUserIdx() == UserInformation.getInstance().getUserId()) {
            muteMyVoiceAction(seatInfo.userInfo.isMuteVoice());
            changeMeApplyDFMuteUI();
        }
        if (seatInfo.hasUser()) {
            switchMuteView(seatInfo);
        }
    }

    @Override
    public void configSDK() {
        super.configSDK();
        // Registering this class for custom capture is what later brings the onCaptueStart and
        // onCaptueStop callbacks.
        ZegoSDKManager.getInstance().openCustomVideoCaptuer(this);

    }

    @Override
    public void initview(@NonNull View view) {
        initMaginModule();
    }


    @Override
    public void onCaptueStart() {
        Log.e(TAG, ":onCaptueStart " + pushViewParent + " " + glSurfaceView);
        isCanPush = true;
    }

    @Override
    public void onCaptueStop() {
        Log.e(TAG, "onCaptueStop: ");
        isCanPush = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCustomModule();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Custom capture is closed before the controller that feeds it is released.
        ZegoSDKManager.getInstance().closeCustomVideoCaptuer();
        releaseCustomModule();
    }

    @Override
    public void onResume() {
        super.onResume();
        VoiceSeatInfo mySeat = voiceModel.mySeat;
        // The sensor restarts on resume only when self's seat has the camera open and a controller
        // exists; onStop stops it.
        if (mySeat != null && mySeat.hasUser() && mySeat.userInfo.isOpenCamera() && customModule != null) {
            customModule.startSensor();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (customModule != null) {
            customModule.stopSensor();
        }
    }

    @Override
    public void openMyCameraAction(boolean open) {
        // Opening requires the client role; any other case stops the sensor and disables the
        // camera, both only when a controller exists.
        if (voiceModel.clientRole && open) {
            if (customModule != null) {
                customModule.startSensor();
            }
            ZegoSDKManager.getInstance().enableCamera(true);
        } else {
            if (customModule != null) {
                customModule.stopSensor();
                ZegoSDKManager.getInstance().enableCamera(false);
            }
        }
    }


    @Override
    public void setClientRole(boolean isMaster) {
        switchMeIsMic(isMaster);
        // Before SDK login only switchMeIsMic runs; onViewCreated calls this again while
        // firstIsClientRole is still false.
        if (isLoginSDKSuccess) {
            if (!firstIsClientRole) {
                firstIsClientRole = true;
            }
            if (isMaster) {
                // The controller is rebuilt only when self's seat is occupied, and publishing uses
                // self's stream id.
                if (voiceModel.mySeat.hasUser()) {
                    initMaginModule();
                }
                ZegoSDKManager.getInstance().startPublishingStream(voiceModel.mySeat.userInfo.streamId);
            } else {
                ZegoSDKManager.getInstance().stopPreview();
                ZegoSDKManager.getInstance().stopPublishingStream();
                releaseCustomModule();
            }
        }
    }

    public void showBeauty() {
        if (customPushBeautyCallBack != null) {
            new BeautyDialogFragment().showWithCallback(getParentFragmentManager(), customPushBeautyCallBack);
        }
    }
    @Override
    public void startPlayOtherStreamSDK(VoiceSeatInfo seatInfo, String streamId) {
        // The canvas wraps the subclass's view for this seat and fits video inside it; the seat is
        // marked as played before playback starts.
        ZegoCanvas canvas = new ZegoCanvas(playView(seatInfo));
        canvas.viewMode = ZegoViewMode.ASPECT_FIT;
        seatInfo.isPlayed = true;
        ZegoSDKManager.getInstance().startPlayingStream(streamId, canvas, VoiceViewModel.roomInfo.mode);
    }

    public void switchCamera() {
        if (customModule != null) {
            customModule.switchCamera();
        }
    }
}
