package happy.view;

/**
 * Tells RecycleBin whether the item at an index may be kept for reuse.
 */
public interface ItemRecycleFilter {
    boolean isRecyclable(int index);
}
