/*
 * A singly linked queue of ChainNode that appends at the tail, setting next and parent links, and
 * whose take returns the first unflagged node from the head without unlinking it. Every method
 * locks on the queue instance.
 */
package happy.util;

public class RingQueue {

    ChainNode tail;
    public ChainNode head;

    int nodeCount;

    public void add(ChainNode node) {
        synchronized (this) {
            if (node == null) {
                return;
            }

            if (isEmpty()) {
                tail = node;
                head = node;
                nodeCount++;
                return;
            }

            tail.next = node;
            node.parent = tail;
            tail = node;
            nodeCount++;
        }

    }

    public ChainNode take() {
        synchronized (this) {
            if (isEmpty()) {
                return null;
            }
            Logger.verbose("BaseRing", "nodeNum = " + nodeCount);
            ChainNode node = head;
            // Scans from head; returns null when the queue is empty, when the only node is
            // flagged, or when every node is flagged.
            if (!node.flagged) {
                return node;
            }

            if (nodeCount == 1) {
                return null;
            }

            while (node.hasNext()) {
                node = node.next;
                if (!node.flagged) {
                    return node;
                }
            }
        }
        return null;
    }


    public boolean isEmpty() {
        synchronized (this) {
            return nodeCount == 0;
        }
    }


}
