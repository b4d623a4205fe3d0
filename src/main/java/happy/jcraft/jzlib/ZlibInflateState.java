/*
 * Runs a java.util.zip.Inflater over a ZlibStream's buffer fields, advancing its indexes and
 * totals and returning zlib codes; inflateInit must come first, and a negative window size selects
 * raw deflate without the zlib header.
 */
package happy.jcraft.jzlib;

import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflate state of a ZlibStream, done by java.util.zip.Inflater (same zlib format). Returns the
 * zlib codes: 0 Z_OK, 1 Z_STREAM_END, -3 Z_DATA_ERROR, -5 Z_BUF_ERROR (no progress possible).
 */
final class ZlibInflateState {
    private Inflater inflater;

    int inflateInit(ZlibStream stream, int windowBits) {
        inflater = new Inflater(windowBits < 0);
        return 0;
    }

    int inflate(ZlibStream stream, int flush) {
        boolean consumed = false;
        // Input is handed over only once the inflater has used the last chunk, and all of availIn
        // goes at once.
        if (stream.availIn > 0 && inflater.needsInput()) {
            inflater.setInput(Arrays.copyOfRange(stream.inputBuffer, stream.nextInIndex, stream.nextInIndex + stream.availIn));
            stream.nextInIndex += stream.availIn;
            stream.totalIn += stream.availIn;
            stream.availIn = 0;
            consumed = true;
        }
        int n;
        try {
            n = inflater.inflate(stream.outputBuffer, stream.nextOutIndex, stream.availOut);
        } catch (DataFormatException e) {
            stream.message = e.getMessage();
            return -3;
        }
        stream.nextOutIndex += n;
        stream.availOut -= n;
        stream.totalOut += n;
        if (inflater.finished()) {
            return 1;
        }
        // For example, availOut 0 with earlier input still pending gives n 0 and no new input, so
        // the call returns -5.
        return n == 0 && !consumed ? -5 : 0;
    }

    int inflateEnd(ZlibStream stream) {
        inflater.end();
        return 0;
    }
}
