/*
 * Drives the room's PK button and entrance dialog. setPkIds records who started a PK and with
 * whom, and updatePkButton(true) then switches the button to its end state. That switch is
 * accepted only when the local user is the initiator, so the ids must be set first. startOrEndPk
 * either opens a fresh entrance dialog, whose result is posted on EventBus, or posts an end
 * request for the recorded opponent. clear resets ids, button and dialog together.
 */
package happy.ui.live;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalveren.crystal.R;

import happy.entity.RoomConfig;
import happy.event.BaseIntEvent;
import happy.socket.RoomMessageHandler;
import happy.ui.base.BaseFragment;
import happy.ui.pk.PkBottomSheetDialog;
import happy.ui.pk.PkEntranceFragment;
import happy.util.Logger;
import happy.util.StringUtils;
import happy.util.Utility;

import org.greenrobot.eventbus.EventBus;

class PkEntranceController implements LiveController {

    private String                logTag      = "RoomPkController";
    private PkEntranceFragment    pkDialog;
    private boolean               pkActive;
    private Button                pkButton;
    private int                   pkInitiatorId;
    private int                   pkToUserId;
    private ImageView             tipView;

    PkEntranceController(View parent) {
        tipView = (ImageView) parent.findViewById(R.id.iv_pk_tip);
        pkButton = (Button)parent.findViewById(R.id.room_pk);
        if(RoomConfig.isLive){
            Utility.setViewVisible(tipView, false);
        }
        // When not live, a visible tip hint is hidden automatically after four seconds.
        if (tipView.getVisibility() == View.VISIBLE) {
            tipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utility.setViewVisible(tipView, false);
                }
            }, 4000);
        }
    }

    void closePkDialog() {
        if (pkDialog == null) {
            return;
        }
        // Detaching the listener first means results from this dialog can no longer reach the
        // EventBus post.
        pkDialog.setListener(null);
        pkDialog.dismissAll();
    }

    void updatePkButton(boolean end) {
        // An end-state request is ignored unless the local user is the recorded initiator; a reset
        // with end false is accepted from anyone.
        if (pkInitiatorId != RoomMessageHandler.getInstance()
                .getSelfInfo()
                .getIntID() && end) {
            return;
        }
        if (pkButton == null) {
            return;
        }
        // This flag decides which branch startOrEndPk takes on the next tap.
        this.pkActive = end;

        if (!end) {
            pkInitiatorId = pkToUserId = 0;
            pkButton.setBackgroundResource(R.drawable.btn_pk);
        } else {
            pkButton.setBackgroundResource(R.drawable.btn_pk_end);
        }
    }

    @Override
    public void clear() {
        setPkIds(0,0);
        updatePkButton(false);
        closePkDialog();
    }

    void setPkIds(int pkInitiatorId, int pkToUserId) {
        this.pkInitiatorId = pkInitiatorId;
        this.pkToUserId = pkToUserId;
    }

    @Override
    public void destroy() {
        clear();
    }

    void startOrEndPk(BaseFragment base) {
        Logger.error(logTag + " PK pkToUserId", pkToUserId+"");
        if(!pkActive) {
            Logger.error(logTag + " PK pkToUserId", "pk start");
            pkDialog = new PkEntranceFragment();
            pkDialog.setListener(new PkBottomSheetDialog.BottomSheetListener() {
                @Override
                public void onResult(String peerId, String desc, String inviteId, String inviteUrl) {
                    // Integer.valueOf throws NumberFormatException if peerId is not a decimal
                    // integer.
                    EventBus.getDefault().post(new BaseIntEvent(100, 35754617, Integer.valueOf(peerId), desc, StringUtils.orEmpty(inviteId), StringUtils.orEmpty(inviteUrl)));
                }

                @Override
                public void onVisibilityChanged(boolean isShowing) {

                }
            });
            pkDialog.show(base.getChildFragmentManager(), "pk_entrance");
        } else {
            Logger.error(logTag + " PK pkToUserId", "pk end");
            // Only the initiator with a known opponent can end the PK; otherwise this returns
            // before the tip hint is hidden.
            if (pkToUserId == 0 || RoomMessageHandler.getInstance().getSelfInfo().getIntID() != pkInitiatorId) {
                return;
            }
            EventBus.getDefault().post(new BaseIntEvent(100, 35754756, Integer.valueOf(pkToUserId)));
        }
        Utility.setViewVisible(tipView, false);
    }

    @Override
    public void resetUI() {
        VideoControllerHelper.attachController(this);
    }
}
