/*
 * Extends the progress snapshot with a result of type T, which, unlike the inherited values, can
 * be replaced through setResult.
 */
package transfer;

public class TypedProgress<T> extends Progress {

    private T result;

    /**
     * The inherited progress values stay zero through the implicit no-argument super constructor.
     */
    public TypedProgress(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ProgressT{" +
                "progress=" + getProgress() +
                ", currentSize=" + getCurrentSize() +
                ", totalSize=" + getTotalSize() +
                ", result=" + result +
                '}';
    }

    /**
     * Here the result stays null until setResult is called.
     */
    public TypedProgress(int progress, long currentSize, long totalSize) {
        super(progress, currentSize, totalSize);
    }
}
