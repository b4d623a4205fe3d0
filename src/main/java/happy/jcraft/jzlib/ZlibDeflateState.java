package happy.jcraft.jzlib;

import java.util.Arrays;
import java.util.zip.Deflater;

/**
 * Deflate state of a ZlibStream, done by java.util.zip.Deflater (same zlib format: a negative
 * window size means raw deflate without the zlib header). Returns the zlib codes: 0 Z_OK,
 * 1 Z_STREAM_END; flush 4 is Z_FINISH.
 */
final class ZlibDeflateState {
    int pending;
    byte[] pendingBuf = new byte[0];
    int pendingOut;
    int noHeader;
    private Deflater deflater;

    int deflateInit(ZlibStream stream, int level, int windowBits) {
        noHeader = windowBits < 0 ? 1 : 0;
        deflater = new Deflater(level, windowBits < 0);
        return 0;
    }

    int deflate(ZlibStream stream, int flush) {
        if (stream.availIn > 0) {
            deflater.setInput(Arrays.copyOfRange(stream.inputBuffer, stream.nextInIndex, stream.nextInIndex + stream.availIn));
            stream.nextInIndex += stream.availIn;
            stream.totalIn += stream.availIn;
            stream.availIn = 0;
        }
        if (flush == 4) {
            deflater.finish();
        }
        int n = deflater.deflate(stream.outputBuffer, stream.nextOutIndex, stream.availOut);
        stream.nextOutIndex += n;
        stream.availOut -= n;
        stream.totalOut += n;
        stream.adler = deflater.getAdler();
        return deflater.finished() ? 1 : 0;
    }

    int deflateEnd() {
        deflater.end();
        return 0;
    }
}
