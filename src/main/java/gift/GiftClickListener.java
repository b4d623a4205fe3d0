package gift;

import android.view.View;

import happy.entity.GiftItemEntity;

/**
 * Events of the gift panel's pages. GiftView reports onGiftSelected, onSelectNumChange and
 * onGiftCleared, which by default reach onGiftClick, onSendCountChanged and onPackageGiftCleared.
 */
public interface GiftClickListener {

    default void onGiftSelected(View view, GiftItemEntity data, int position) {
        GiftClickDefaults.onGiftSelected(this, view, data, position);
    }

    default void onSelectNumChange(int count) {
        GiftClickDefaults.onSelectNumChange(this, count);
    }

    default void onGiftCleared() {
        GiftClickDefaults.onGiftCleared(this);
    }

    default void onGiftAction(int mode) {
        GiftClickDefaults.onGiftAction(this, mode);
    }

    default void onPageSelected(int position) {
    }

    default void onGiftClick(View view, GiftItemEntity data, int position) {
    }

    default void onSendCountChanged(int num) {
    }

    default void onPackageGiftCleared() {
    }
}
