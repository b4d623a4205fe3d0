/*
 * Takes bytes through write, runs them through a ZlibStream and writes what it produces to the
 * target stream, up to 512 bytes at a time from outputBuffer. The one-argument constructor
 * inflates and the level constructors deflate, and the compress flag routes each call accordingly.
 * Data goes in through write, then finish drains the rest using flush value 4. After that, end
 * releases the ZlibStream and sets it to null. close runs finish and end and then closes the
 * target, in that order.
 */
package happy.jcraft.jzlib;

import java.io.IOException;
import java.io.OutputStream;

public class ZlibOutputStream extends OutputStream {
    protected boolean compress;
    protected OutputStream out;
    protected ZlibStream zStream;
    protected int bufferSize;
    protected int flushMode;
    protected byte[] outputBuffer;
    protected byte[] singleByte;

    public ZlibOutputStream( OutputStream outputGiven ) {
        this.zStream = new ZlibStream();
        this.bufferSize = 512;
        this.flushMode = 0;
        this.outputBuffer = new byte[this.bufferSize];
        this.singleByte = new byte[1];
        this.out = outputGiven;
        this.zStream.initInflate();
        this.compress = false;
    }

    /**
     * Can be called more than once: after the first call zStream is null and later calls return at
     * once.
     */
    public void end() {
        if(this.zStream == null) {
            return;
        }

        if(this.compress) {
            this.zStream.endDeflate();
        } else {
            this.zStream.endInflate();
        }

        this.zStream.release();
        this.zStream = null;
    }

    public void finish() throws IOException {
        int status;
        do {
            // The output window is reset to the whole buffer on every pass because each pass
            // writes out everything it produced.
            this.zStream.outputBuffer = this.outputBuffer;
            this.zStream.nextOutIndex = 0;
            this.zStream.availOut = this.bufferSize;
            if(this.compress) {
                status = this.zStream.deflate(4);
            } else {
                status = this.zStream.inflate(4);
            }

            // Unlike write, status 1 is accepted here alongside 0.
            if(status != 1 && status != 0) {
                throw new ZStreamException((this.compress?"de":"in") + "flating: " + this.zStream.message);
            }

            // Bytes produced this pass; e.g. 600 waiting bytes give 512 on a full pass, leaving
            // availOut 0 so the loop repeats, then 88 on the next.
            int bytesWritten = this.bufferSize - this.zStream.availOut;
            if(bytesWritten > 0) {
                this.out.write(this.outputBuffer, 0, bytesWritten);
            }
        } while(this.zStream.availIn > 0 || this.zStream.availOut == 0);

        this.flush();
    }

    public void close() throws IOException {
        // The finally block ends the ZlibStream and closes the target even when finish throws; out
        // is cleared afterwards.
        try {
            this.finish();
        } finally {
            this.end();
            this.out.close();
            this.out = null;
        }
    }

    public void flush() throws IOException {
        this.out.flush();
    }

    public void write( int dataByte ) throws IOException {
        // The cast keeps only the low 8 bits of the int.
        this.singleByte[0] = (byte)dataByte;
        this.write(this.singleByte, 0, 1);
    }

    public ZlibOutputStream( OutputStream outputGiven, int compressionLevel ) {
        this(outputGiven, compressionLevel, false);
    }

    public ZlibOutputStream( OutputStream outputGiven, int compressionLevel, boolean noWrap ) {
        this.zStream = new ZlibStream();
        this.bufferSize = 512;
        this.flushMode = 0;
        this.outputBuffer = new byte[this.bufferSize];
        this.singleByte = new byte[1];
        this.out = outputGiven;
        // noWrap true turns window bits 15 into -15 in ZlibStream.initDeflateWithWrap.
        this.zStream.initDeflateWithFlag(compressionLevel, noWrap);
        this.compress = true;
    }

    public void write( byte[] buffer, int offset, int count ) throws IOException {
        if(count == 0) {
            return;
        }

        // The caller's array is used directly as the input window, without copying.
        this.zStream.inputBuffer = buffer;
        this.zStream.nextInIndex = offset;
        this.zStream.availIn = count;

        do {
            this.zStream.outputBuffer = this.outputBuffer;
            this.zStream.nextOutIndex = 0;
            this.zStream.availOut = this.bufferSize;
            int status;
            if(this.compress) {
                status = this.zStream.deflate(this.flushMode);
            } else {
                status = this.zStream.inflate(this.flushMode);
            }

            // Any status other than 0 throws here, including 1.
            if(status != 0) {
                throw new ZStreamException((this.compress?"de":"in") + "flating: " + this.zStream.message);
            }

            // Loops while input is left or the buffer was filled, since a full buffer may mean
            // more output is waiting; input producing over 512 output bytes takes several passes.
            this.out.write(this.outputBuffer, 0, this.bufferSize - this.zStream.availOut);
        } while(this.zStream.availIn > 0 || this.zStream.availOut == 0);

    }
}
