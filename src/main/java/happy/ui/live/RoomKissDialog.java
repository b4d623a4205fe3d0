/*
 * Shows one gift item as an icon and a tip text, with a send button and a close button.
 * setGiftItem has to be called before initView runs, because initView reads giftItem to fill the
 * views. onCreateView binds the views and click handlers through ButterKnife, and onDestroyView
 * releases them. Sending sends guests to the login screen. Otherwise it posts an ObjectTypedEvent
 * with the item's index on the default EventBus and dismisses the dialog.
 */
package happy.ui.live;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalveren.crystal.R;

import happy.entity.GiftItemEntity;
import happy.event.ObjectTypedEvent;
import happy.ui.base.BaseDialogFragment;
import happy.util.ImageUtilsKt;
import happy.util.Logger;
import happy.util.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class RoomKissDialog extends BaseDialogFragment {
    /**
     * Set only through setGiftItem. While it is null, initView leaves the views empty and sendGift
     * just dismisses.
     */
    GiftItemEntity giftItem;
    @BindView(R.id.kiss_icon)
    ImageView vKissIcon;
    @BindView(R.id.text1)
    TextView vTip;
    Unbinder unbinder;

    @NonNull
    @Override
    protected void initView(View v) {
        if (giftItem != null) {
            // Adds rootUrl in front only when it is not already there. The entity is changed in
            // place, so a second initView does not add it twice. For example, with rootUrl "a/"
            // and webp "k.webp" the result is "a/k.webp", and a later call leaves that unchanged.
            if (!giftItem.webp.startsWith(giftItem.rootUrl)) {
                giftItem.webp = giftItem.rootUrl + giftItem.webp;
            }

            ImageUtilsKt.loadWebpUrl(vKissIcon, giftItem.webp);
            vTip.setText(getString(R.string.kiss_anchor_tips1, giftItem.sItemvalue));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_room_kiss;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The binder is kept so that onDestroyView can clear the view fields and click listeners
        // once for each bind.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart so the dialog window already exists. It asks for centered gravity,
        // match-parent width and wrap-content height.
        setWindowAttr(Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setGiftItem(GiftItemEntity itemEntity) {
        giftItem = itemEntity;
    }

    @OnClick(R.id.send)
    void sendGift() {
        // Guests go to login and the dialog stays open. No event is posted.
        if (UserSession.isGuest()) {
            UserSession.redirectToLogin(true, requireActivity());
            return;
        }
        Logger.error("RoomKissDialog send.");
        if (giftItem == null) {
            dismiss();
            return;
        }
        // The event carries the item's index from getIndex(). The dialog closes right after
        // posting.
        EventBus.getDefault().post(new ObjectTypedEvent(13, giftItem.getIndex(), 1));
        dismiss();
    }

    @OnClick(R.id.close)
    void close() {
        dismiss();
    }
}
