/*
 * Holds a transfer snapshot made of an int progress value and long current and total sizes; these
 * can be set only through the constructor.
 */
package transfer;

public class Progress {

    private int progress;
    private long currentSize;
    private long totalSize;

    /**
     * Leaves all three values at zero, which the subclass's result-only constructor relies on.
     */
    public Progress() {
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public int getProgress() {
        return progress;
    }

    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public String toString() {
        return "Progress{" +
                "progress=" + progress +
                ", currentSize=" + currentSize +
                ", totalSize=" + totalSize +
                '}';
    }

    public Progress(int progress, long currentSize, long totalSize) {
        this.progress = progress;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
