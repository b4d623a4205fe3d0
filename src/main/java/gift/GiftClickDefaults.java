package gift;

import android.view.View;

import happy.entity.GiftItemEntity;

/**
 * The default bodies of GiftClickListener, callable from an override: the GiftView-side names
 * hand on to the names GiftDialog implements.
 */
public final class GiftClickDefaults {

    private GiftClickDefaults() {
    }

    public static void onGiftSelected(GiftClickListener listener, View view, GiftItemEntity data, int position) {
        listener.onGiftClick(view, data, position);
    }

    public static void onSelectNumChange(GiftClickListener listener, int count) {
        listener.onSendCountChanged(count);
    }

    public static void onGiftCleared(GiftClickListener listener) {
        listener.onPackageGiftCleared();
    }

    public static void onGiftAction(GiftClickListener listener, int mode) {
    }
}
