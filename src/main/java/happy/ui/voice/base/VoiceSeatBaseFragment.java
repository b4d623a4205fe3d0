/*
 * Base for voice-room seat screens. It takes the activity-scoped VoiceViewModel at attach time,
 * registers itself as that model's view, and declares the hooks that subclasses fill in for seat
 * refresh, lock, mute, camera, SDK login and client role. When the view is created it refreshes
 * the seats and PK mode, shows again any PK results parked while detached, and finishes SDK login
 * and role setup if the room has loaded but those steps are still pending. Seat clicks lead either
 * to a user event or to a seat-action dialog, and mic requests pass through the room's permission
 * rules before a dialog or request goes out.
 */
package happy.ui.voice.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalveren.crystal.R;

import org.greenrobot.eventbus.EventBus;

import happy.dialog.ConfirmDialog;
import happy.entity.EmojiItem;
import happy.entity.PKConsume;
import happy.entity.UserInformation;
import happy.entity.VoiceSeatInfo;
import happy.event.BaseIntEvent;
import happy.event.OptionalEvent;
import happy.event.TypedEvent;
import happy.socket.RoomMessageHandler;
import happy.ui.base.BindingFragment;
import happy.ui.base.DismissListener;
import happy.ui.part.df.DalviTecDF;
import happy.ui.voice.VoiceViewModel;
import happy.ui.voice.df.ApplyMicDF;
import happy.ui.voice.df.BecomeMemberDF;
import happy.ui.voice.df.CommonTipDialog;
import happy.ui.voice.df.MultipeSeatActionDF;
import happy.util.EmptyUtil;
import happy.util.GlideHelper;

import java.util.List;

public abstract class VoiceSeatBaseFragment<T extends ViewDataBinding> extends BindingFragment<T> implements BaseQuickAdapter.OnItemClickListener {
    protected VoiceViewModel voiceModel;
    protected List<PKConsume> mPkResults;
    /**
     * The URL is kept so that setBackImage can apply it once bgIv exists.
     */
    protected String backUrl;
    protected ImageView bgIv;
    protected ApplyMicDF applyMicDF;
    /**
     * Read by onViewCreated so that a recreated view does not log in to the SDK room a second
     * time.
     */
    protected boolean isLoginSDKSuccess;
    /**
     * Set the first time setClientRole runs after SDK login; while it is false, onViewCreated
     * applies the model's client role again.
     */
    protected boolean firstIsClientRole;

    public abstract void refreshSeatInfo(int position);

    public abstract void refreshSeatInfo();

    public void changePKMode() {
    }

    public void changeSeatMode(List<VoiceSeatInfo> list) {
    }

    public abstract void changeSeatLock(VoiceSeatInfo seatInfo);

    public abstract void loginSuccess();

    /**
     * RoomConfig.roomChannelNum
     *
     * @param roomId
     */
    public abstract void loginSDKRoom(String roomId);

    public abstract void setClientRole(boolean isMaster);

    public abstract void changeMuteUI(VoiceSeatInfo seatInfo);

    protected void switchMeIsMic(boolean isMaster) {

    }

    public void stopPlayerUI(VoiceSeatInfo seatInfo) {
    }

    public void showEmoji(int userIdx, EmojiItem item) {
    }

    public abstract void changeCameraUI(VoiceSeatInfo seatInfo);

    public void changeMeApplyDFCameraUI() {
        if (applyMicDF != null && applyMicDF.isShowing()) {
            applyMicDF.switchCamera();
        }
    }

    public void changeMeApplyDFMuteUI() {
        // The event is posted on every call, whether or not the apply dialog is showing.
        EventBus.getDefault().post(new OptionalEvent(10009));
        if (applyMicDF != null && applyMicDF.isShowing()) {
            applyMicDF.switchVoice();
        }
    }

    public abstract void muteMyVoiceAction(boolean mute);

    public abstract void openMyCameraAction(boolean open);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scoping to the activity gives every seat fragment and the activity one shared
        // VoiceViewModel, which is then pointed at this fragment.
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        voiceModel = viewModelProvider.get(VoiceViewModel.class);
        voiceModel.setView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Log.i(TAG, "onItemClick: ");
        // The cast assumes that the adapter's items are VoiceSeatInfo and that the position
        // indexes that list directly.
        List<VoiceSeatInfo> seatInfos = (List<VoiceSeatInfo>) adapter.getData();
        onSeatItemClick(seatInfos.get(position));
    }

    public void onSeatItemClick(VoiceSeatInfo seatInfo) {
        if (seatInfo == null) return;
        // The event goes out only for a seat held by someone else whom self has no big permission
        // over; an empty seat, self's own seat, or a user self outranks opens the seat-action
        // dialog instead.
        if (seatInfo.hasUser() && !RoomMessageHandler.getInstance().selfInfo.isBigPermission(seatInfo.userInfo) && seatInfo.getUserIdx() != UserInformation.getInstance().getUserId()) {
            // 踢人
            EventBus.getDefault().post(new TypedEvent(2, seatInfo.getUserIdx()));
            return;
        }
        new MultipeSeatActionDF().showForSeat(getChildFragmentManager(), seatInfo);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Seats are refreshed before PK mode is applied to them.
        refreshSeatInfo();
        changePKMode();

        // Results parked by showDalviTec while the fragment was detached. They stay set until the
        // dialog is dismissed, so a recreated view shows them again.
        if (mPkResults != null) {
            showDalviTecDF(mPkResults);
        }

        // Room data may arrive before the view exists, so login is finished here when it is still
        // pending.
        if (!isLoginSDKSuccess && voiceModel.roomLoaded) {
            loginSDKRoom(VoiceViewModel.roomInfo.roomChannelNum);
        }
        if (!firstIsClientRole && voiceModel.roomLoaded) {
            setClientRole(voiceModel.clientRole);
        }
    }

    protected void setBackImage() {
        // An empty or missing URL falls back to the bundled default background.
        if (EmptyUtil.isEmpty(backUrl)) {
            bgIv.setImageResource(R.drawable.voice_default_bg);
        } else {
            GlideHelper.with(this).load(backUrl).into(bgIv);
        }
    }

    public void setVoiceBackGround(String backUrlIn) {
        this.backUrl = backUrlIn;
        if (bgIv == null) {
            return;
        }
        setBackImage();
    }

    public void showApplyMicDF(int pos) {
        // Checks run in order: self already on this seat shows the dialog; a manager or owner
        // sends the request; permission 0 shows the dialog; permission 2 without membership offers
        // membership; anything else, such as a member at permission 2, sends the request.
        VoiceSeatInfo mySeat = voiceModel.mySeat;
        if (mySeat != null && mySeat.postion == pos) {
            // 自己已经在对应位置上啦,直接显示
            showRealApplyMicDF(pos);
        } else if (voiceModel.isVoiceManager() || voiceModel.isSelfRoomOwner()) {
            voiceModel.requestSeatAudioWithHint(pos, false);
        } else if (voiceModel.ensureRoomInfo().permission == 0) {
            // 没有权限等级 直接可登麦
            showRealApplyMicDF(pos);
        } else if (voiceModel.ensureRoomInfo().permission == 2 && !voiceModel.isMember()) {
            // 如果需要成员权限才可以申请 并且自己不是成员,提示成为成员
            BecomeMemberDF becomeMemberDF = new BecomeMemberDF();
            becomeMemberDF.showDialog(getParentFragmentManager());
        } else {
            voiceModel.requestSeatAudioWithHint(pos, false);
        }
    }

    public void showRealApplyMicDF(int pos) {
        // One ApplyMicDF is reused on the activity's fragment manager; while it is showing, a new
        // pos is ignored.
        if (applyMicDF == null) {
            applyMicDF = ApplyMicDF.Companion.newInstance();
        }
        if (!applyMicDF.isShowing()) {
            applyMicDF.setApplyPos(pos);
            applyMicDF.showDialog(requireActivity().getSupportFragmentManager());
        }
    }

    public void showManagerDialog(int userId) {
        // Refuse replies with 0 and agree replies with 1, both for the inviting user's id.
        new CommonTipDialog(getContext(), true) {
            @Override
            public void onCancelClick(ConfirmDialog dialog) {
                super.onCancelClick(dialog);
                sendReplyManager(userId, 0);
            }

            @Override
            public void onOkClick(ConfirmDialog dialog) {
                super.onOkClick(dialog);
                sendReplyManager(userId, 1);
            }

            @Override
            public ConfirmDialog.DialogParams createParams() {
                ConfirmDialog.DialogParams params = new ConfirmDialog.DialogParams();
                params.content = VoiceSeatBaseFragment.this.getString(R.string.voice_invite_manager);
                params.cancelText = VoiceSeatBaseFragment.this.getString(R.string.voice_refuse);
                params.okText = VoiceSeatBaseFragment.this.getString(R.string.string_app_agree);
                return params;
            }
        }.show();
    }

    private void sendReplyManager(int userId, int replyCode) {
        // The reply is posted on EventBus for a subscriber to send on, carrying the user id and
        // the reply code.
        EventBus.getDefault().post(new BaseIntEvent(100, 983079, userId, replyCode));
    }

    private void showDalviTecDF(List<PKConsume> results) {
        DalviTecDF resultDF = new DalviTecDF();
        resultDF.setOnDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                // Clearing on dismiss stops onViewCreated from showing the same results again.
                mPkResults = null;
            }
        });
        resultDF.showResults(results, getParentFragmentManager());
    }

    public void showDalviTec(List<PKConsume> results) {
        changePKMode();
        // Detached fragments cannot show a dialog, so the results are parked for onViewCreated.
        if (isAdded()) {
            showDalviTecDF(results);
        } else {
            mPkResults = results;
        }
    }
}
