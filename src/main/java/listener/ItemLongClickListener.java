package listener;

/**
 * Long clicks on the rows of a message content list.
 */
public interface ItemLongClickListener {
}
