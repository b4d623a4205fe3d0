/*
 * Bottom sheet offering actions on one occupied seat. initView reads the live flag and the seat
 * from the arguments and closes the sheet if the seat has no user. It then picks which buttons
 * show and how the toggle buttons are labelled. Each click checks the seat again, posts an
 * EventBus event whose numeric codes and IDs are handled elsewhere, and closes the sheet.
 */
package happy.ui.voice.df;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalveren.crystal.R;

import happy.dialog.ConfirmDialog;
import happy.entity.UserInformation;
import happy.entity.VoiceSeatInfo;
import happy.event.BaseIntEvent;
import happy.event.DataEvent2;
import happy.event.ObjectTypedEvent;
import happy.event.TypedEvent;
import happy.socket.RoomMessageHandler;
import happy.ui.base.BaseBottomSheetDialogFragment;
import happy.util.EmptyUtil;
import happy.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class VoiceBottomOptDF extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    @BindView(R.id.voice_opt_send)
    TextView voiceOptSend;
    @BindView(R.id.voice_opt_mute)
    TextView voiceOptMute;
    @BindView(R.id.voice_opt_chat)
    TextView voiceOptChat;
    @BindView(R.id.voice_opt_mic)
    TextView voiceOptMic;
    @BindView(R.id.voice_opt_manager)
    TextView voiceOptManager;
    @BindView(R.id.voice_opt_detail)
    TextView voiceOptDetail;

    private VoiceSeatInfo seatInfo;
    private boolean isLive;

    @NonNull
    @Override
    protected void initView(View contentView) {
        unbinder = ButterKnife.bind(this, contentView);
        if (getArguments() != null) {
            isLive = getArguments().getBoolean("isLive");
            seatInfo = (VoiceSeatInfo) getArguments().getSerializable("seatInfo");
        }
        // A seat without a user closes the sheet before any field of userInfo is read.
        if (dismissIfNotOnSeat())
            return;
        int onSeatId = seatInfo.userInfo.getIntID();
        int selfLV = RoomMessageHandler.getInstance().selfInfo.GetLeader();
        // Mic and mute buttons are shown in live mode, when the viewer's leader level is 100 or
        // more, or when the seat is the viewer's own. For example, a viewer at level 50 opening
        // someone else's seat outside live mode keeps the layout's default visibility.
        if (isLive) {
            voiceOptMic.setVisibility(View.VISIBLE);
            voiceOptMute.setVisibility(View.VISIBLE);
        } else if (selfLV >= 100 || onSeatId == UserInformation.getInstance().getUserId()) {
            voiceOptMic.setVisibility(View.VISIBLE);
            voiceOptMute.setVisibility(View.VISIBLE);
        }
        // Chatting with yourself is not offered.
        if (onSeatId == UserInformation.getInstance().getUserId()) {
            voiceOptChat.setVisibility(View.GONE);
        }
        if (isLive) {
            voiceOptManager.setVisibility(View.VISIBLE);
        }
        // Labels offer the opposite of the current state: a seat with audio off shows the open-mic
        // text, and a manager shows the cancel-manager text.
        voiceOptMute.setText(getString(seatInfo.isAudioOff ? R.string.voice_open_mic : R.string.voice_colse_mic));
        voiceOptManager.setText(getString(seatInfo.isManager ? R.string.voice_cancel_manager : R.string.voice_set_manager));
        voiceOptSend.setOnClickListener(this);
        voiceOptMute.setOnClickListener(this);
        voiceOptChat.setOnClickListener(this);
        voiceOptManager.setOnClickListener(this);
        voiceOptDetail.setOnClickListener(this);
        voiceOptMic.setOnClickListener(this);
    }

    private boolean dismissIfNotOnSeat() {
        if (EmptyUtil.isEmpty(seatInfo.userInfo)) {
            ToastUtil.showToast("该用户已经不再麦上了");
            dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.df_voice_bottom_opt;
    }

    @Override
    public void onClick(View v) {
        // The seat is checked again on every click, so no event is posted for a user who has left.
        if (dismissIfNotOnSeat())
            return;
        switch (v.getId()) {
            case R.id.voice_opt_send:
                //送礼
                EventBus.getDefault().post(new ObjectTypedEvent(11, seatInfo.userInfo.GetName(), seatInfo.userInfo.getIntID(), 20));
                break;
            case R.id.voice_opt_chat:
                //私聊
                EventBus.getDefault().post(new DataEvent2(131073, seatInfo.userInfo.GetName(), seatInfo.userInfo.getIntID()));
                break;
            case R.id.voice_opt_detail:
                //查看资料
                EventBus.getDefault().post(new TypedEvent(2, seatInfo.userInfo.getIntID()));
                break;
            case R.id.voice_opt_manager:
                //设为/取消管理
                if (seatInfo.isManager) {
                    sendSetManager(0);
                } else {
                    sendSetManager(1);
                }
                break;
            case R.id.voice_opt_mic:
                //下麦
                new CommonTipDialog(getContext(), true) {
                    @Override
                    public String getTitle() {
                        return getContext().getString(R.string.voice_down_mic);
                    }

                    @Override
                    public void onOkClick(ConfirmDialog dialog) {
                        super.onOkClick(dialog);
                        EventBus.getDefault().post(new BaseIntEvent(100, 983058, seatInfo.userInfo.getIntID(), seatInfo.postion));

                    }
                }.show();
                break;
            case R.id.voice_opt_mute:
                //禁麦|取消禁麦
                int type = seatInfo.isAudioOff ? 0 : 1;
                EventBus.getDefault().post(new BaseIntEvent(100, 983077, UserInformation.getInstance().getUserId(), seatInfo.userInfo.getIntID(), type));
                break;
        }
        // Every click path ends by closing the sheet, including unknown view IDs.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in initView.
        unbinder.unbind();
    }

    private Unbinder unbinder;

    /**
     * 1:是将用户设为房间管理员  0:将用户取消房间管理员
     */
    private void sendSetManager(int type) {
        // The current user is the actor and the seat's user is the target.
        EventBus.getDefault().post(new BaseIntEvent(100,
                983078,
                UserInformation.getInstance().getUserId(),
                seatInfo.userInfo.getIntID(),
                type));
    }

}
