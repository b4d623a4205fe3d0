package panel;

import happy.entity.GiftItemEntity;

/**
 * What the gift panel tells its host: a gift to send to a user, and the panel being shown (with
 * its height) or hidden. sendGift and onPanelShowChanged are the names GiftDialog calls; they
 * reach onSendGift and onSendResult, the names a host implements.
 */
public interface GiftPanelListener {

    default void sendGift(String uid, GiftItemEntity item, int num) {
        onSendGift(uid, item, num);
    }

    default void onPanelShowChanged(boolean isOpen, int height) {
        onSendResult(isOpen, height);
    }

    default void onSendGift(String uid, GiftItemEntity item, int num) {
    }

    default void onSendResult(boolean isOpen, int position) {
    }
}
