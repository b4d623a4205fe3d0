/*
 * Shares one RoomKissDialog and the isGiftShown flag between the delayed showRunnable, direct
 * showGift calls and changeRoom. The timer is posted on anchorView only while RoomConfig.isLive is
 * false, at construction and again after each room switch. changeRoom cancels a pending show,
 * dismisses an open dialog and starts a fresh 30-second wait for the new room, while cancelShow
 * only drops the pending post.
 */
package happy.ui.live;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import happy.entity.GiftItemEntity;
import happy.entity.RoomConfig;
import happy.util.Logger;

/**
 * Shows the gift dialog automatically after a delay when the room is not live. showRunnable
 * performs the showing.
 */
public class GiftPopupHelper {

    private final String TAG = GiftPopupHelper.class.getSimpleName();

    private Context context;
    private int roomId;

    /**
     * Set true only by showRunnable and reset by changeRoom, so while false a delayed show may
     * still be queued on anchorView and the cancel paths remove it.
     */
    boolean isGiftShown;

    private FragmentManager fragmentManager;
    private RoomKissDialog roomKissDialog;
    private View anchorView;
    GiftItemEntity giftItem;

    public GiftPopupHelper(Context context, int roomId, GiftItemEntity item, View anchorView, FragmentManager fragmentManager) {
        this.context = context;
        this.roomId = roomId;
        this.fragmentManager = fragmentManager;
        this.anchorView = anchorView;
        this.giftItem = item;
        scheduleAutoShow();
    }

    private void scheduleAutoShow() {
        if (!RoomConfig.isLive) {
            postShow();
        }
    }

    private void postShow() {
        // 1000 * 30 is a 30000 ms delay, run on the UI thread that anchorView posts to.
        anchorView.postDelayed(showRunnable, 1000 * 30);
    }

    public void changeRoom(int roomId) {
        Logger.error(TAG, "changeRoom roomId: " + roomId);
        // A repeat call with the current roomId does nothing, so it neither restarts the timer nor
        // closes the dialog.
        if (this.roomId != roomId) {
            if (!isGiftShown) {
                anchorView.removeCallbacks(showRunnable);
            }
            if (roomKissDialog != null && roomKissDialog.isShowing()) {
                roomKissDialog.dismiss();
            }
            this.roomId = roomId;
            isGiftShown = false;
            scheduleAutoShow();
        }
    }

    public void cancelShow() {
        if (!isGiftShown) {
            anchorView.removeCallbacks(showRunnable);
        }
    }

    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            isGiftShown = true;
            showGift();
        }
    };


    /**
     * One dialog instance is created lazily and reused, and the gift item is set again on every
     * call, so a shown dialog reflects the latest giftItem.
     */
    public void showGift() {
        if (roomKissDialog == null) {
            roomKissDialog = new RoomKissDialog();
        }
        roomKissDialog.setGiftItem(giftItem);
        if (!roomKissDialog.isShowing()) {
            roomKissDialog.showDialog(fragmentManager);
        }
        Logger.error(TAG, "showGift isShowedDialog: " + isGiftShown);
        // Reaching here with the flag still false means showGift was called directly, so the
        // queued auto-show is removed and will not open the dialog again later.
        if (!isGiftShown) {
            anchorView.removeCallbacks(showRunnable);
        }
    }
}
