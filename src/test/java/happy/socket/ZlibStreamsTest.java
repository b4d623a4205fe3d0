/*
 * Checks both directions between the vendored jzlib streams and java.util.zip. Bytes written by
 * ZlibOutputStream must inflate with Inflater, and Deflater output must read back through
 * ZlibInputStream when the source gives one byte per call.
 */
package happy.socket;

import static org.junit.Assert.assertArrayEquals;

import happy.jcraft.jzlib.ZlibInputStream;
import happy.jcraft.jzlib.ZlibOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.junit.Test;

/**
 * The room user list (cmd 641, 983047) and hand-drawn gifts travel as zlib data: the vendored
 * jzlib streams must write and read the standard zlib format, also across their 512-byte buffers.
 */
public class ZlibStreamsTest {

    private static byte[] sample() {
        byte[] data = new byte[5000];
        Random random = new Random(1);
        for (int i = 0; i < data.length; i++) {
            // Every seventh byte comes from a Random seeded with 1 and the rest cycle through 13
            // letters. The data compresses but keeps literals, and the fixed seed makes failures
            // repeat.
            data[i] = (byte) (i % 7 == 0 ? random.nextInt(256) : 'a' + i % 13);
        }
        return data;
    }

    @Test
    public void deflatedBytesAreStandardZlib() throws Exception {
        byte[] data = sample();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZlibOutputStream out = new ZlibOutputStream(bos, 9);
        out.write(data, 0, data.length);
        // The bytes are read only after close, so Inflater sees the finished stream.
        out.close();

        Inflater inflater = new Inflater();
        inflater.setInput(bos.toByteArray());
        byte[] back = new byte[data.length];
        // One call suffices because the array holds exactly the original length. Inflater in its
        // default mode expects the zlib wrapper, not raw deflate.
        int n = inflater.inflate(back);
        assertArrayEquals(data, java.util.Arrays.copyOf(back, n));
    }

    @Test
    public void standardZlibIsReadBackWhenTheSourceTricklesInByByte() throws Exception {
        byte[] data = sample();
        Deflater deflater = new Deflater(9);
        deflater.setInput(data);
        deflater.finish();
        byte[] buf = new byte[data.length * 2];
        // Twice the input is room enough for this sample's output in one call; len marks the bytes
        // written.
        int len = deflater.deflate(buf);

        // A source that hands over one byte per read, as a slow socket may.
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(buf, 0, len)) {
            @Override
            public int read(byte[] b, int off, int n) throws IOException {
                // Caps each bulk read at one byte. A zero-length request still returns 0, not end
                // of stream.
                return super.read(b, off, Math.min(n, 1));
            }
        };
        ZlibInputStream in = new ZlibInputStream(trickle);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[100];
        int r;
        while ((r = in.read(chunk, 0, chunk.length)) != -1) {
            out.write(chunk, 0, r);
        }
        in.close();
        assertArrayEquals(data, out.toByteArray());
    }
}
