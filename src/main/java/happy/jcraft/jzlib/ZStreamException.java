package happy.jcraft.jzlib;

import java.io.IOException;

/**
 * Error of a zlib stream (bad data or a failed deflate/inflate call).
 */
public class ZStreamException extends IOException {
    public ZStreamException(String message) {
        super(message);
    }
}
