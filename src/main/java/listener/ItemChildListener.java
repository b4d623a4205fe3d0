package listener;

import android.view.View;

/**
 * Clicks on the rows of a message list. onItemClick is what the lists report; by default it
 * reaches showMessageFromUser, the name the message-center dialog's host implements.
 */
public interface ItemChildListener {

    default void onItemClick(Object object, View view, int position) {
        showMessageFromUser(object, view, position);
    }

    default void showMessageFromUser(Object object, View view, int position) {
    }

    default void onItemDelete(Object object, View view, int position) {
    }

    default void onItemLongClick(Object object, View view, int position) {
    }
}
