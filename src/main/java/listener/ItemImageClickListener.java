package listener;

/**
 * Clicks on the images of a message list's rows.
 */
public interface ItemImageClickListener {
}
