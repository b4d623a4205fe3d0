package happy.exception;

/**
 * Thrown when an image file path cannot be used.
 */
public class ImagePathException extends Exception {
    public ImagePathException(String message) {
        super(message);
    }
}
