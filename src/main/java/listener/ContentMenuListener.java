package listener;

/**
 * The copy and delete actions of a message's popup menu. The popup calls onCopy and onDelete,
 * which reach onCopyClick and onDeleteClick.
 */
public interface ContentMenuListener {

    void onCopyClick();

    void onDeleteClick();

    default void onCopy() {
        onCopyClick();
    }

    default void onDelete() {
        onDeleteClick();
    }
}
