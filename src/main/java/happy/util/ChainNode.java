package happy.util;

/**
 * A node of RingQueue: linked to the next and previous node; a flagged node is busy and skipped
 * by RingQueue.take().
 */
public class ChainNode {
    public ChainNode next;
    public ChainNode parent;
    public boolean flagged;

    public boolean hasNext() {
        return next != null;
    }

    public void setFlag() {
        flagged = true;
    }

    public void clearFlag() {
        flagged = false;
    }
}
