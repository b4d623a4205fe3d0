/*
 * Presents a byte source as an InputStream whose reads return the inflated bytes, or the deflated
 * bytes when built with a level. Each read fills up to 512 bytes from the wrapped source into
 * inputBuffer, which the ZlibStream reads from directly. The ZlibStream then writes into the
 * caller's array. nextInIndex and availIn carry unconsumed input from one read to the next. The
 * compress flag set by the constructor decides whether read calls deflate or inflate, and
 * endOfInput records that the source has returned -1.
 */
package happy.jcraft.jzlib;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZlibInputStream extends FilterInputStream {
    protected boolean compress;
    protected int bufferSize;
    protected int flushMode;
    protected InputStream source;
    protected byte[] inputBuffer;
    protected ZlibStream zStream;
    private boolean endOfInput;
    protected byte[] singleByte;

    public ZlibInputStream( InputStream inputStream ) {
        this(inputStream, false);
    }

    public void close() throws IOException {
        this.source.close();
    }

    public int read() throws IOException {
        // Masking with 255 maps the byte to 0..255, so a data byte of 0xFF is not mistaken for the
        // -1 end marker.
        return this.read(singleByte, 0, 1) == -1?-1:singleByte[0] & 255;
    }

    public long skip( long byteCount ) throws IOException {
        // Reads at most 512 bytes into a scratch array and reports what read returned, so
        // skip(1000) advances by 512 at most; skip(0) returns 0 because read returns 0 for an
        // empty request.
        return this.read(new byte[(byteCount < 512L? (int)byteCount : 512)]);
    }

    public ZlibInputStream( InputStream inputStream, boolean fromZip ) {
        super(inputStream);
        this.zStream = new ZlibStream();
        this.bufferSize = 512;
        this.flushMode = 0;
        this.inputBuffer = new byte[this.bufferSize];
        this.singleByte = new byte[1];
        this.endOfInput = false;
        this.source = inputStream;
        // fromZip is handed on as the noWrap flag, so true sets up inflation with window bits -15
        // rather than 15.
        this.zStream.initInflateWithFlag(fromZip);
        this.compress = false;
        // The ZlibStream reads straight from this array, which read refills in place, so both must
        // keep referring to the same array.
        this.zStream.inputBuffer = this.inputBuffer;
        this.zStream.nextInIndex = 0;
        this.zStream.availIn = 0;
    }

    public int read( byte[] buffer, int offset, int count ) throws IOException {
        if(count == 0) {
            return 0;
        } else {
            this.zStream.outputBuffer = buffer;
            this.zStream.nextOutIndex = offset;
            this.zStream.availOut = count;

            int status;
            do {
                // Refills only once the previous chunk is fully consumed; after the source has
                // returned -1 it is not read again.
                if(this.zStream.availIn == 0 && !this.endOfInput) {
                    this.zStream.nextInIndex = 0;
                    this.zStream.availIn = this.source.read(this.inputBuffer, 0, this.bufferSize);
                    if(this.zStream.availIn == -1) {
                        this.zStream.availIn = 0;
                        this.endOfInput = true;
                    }
                }

                if(this.compress) {
                    status = this.zStream.deflate(this.flushMode);
                } else {
                    status = this.zStream.inflate(this.flushMode);
                }

                // Status -5 once the source is exhausted means no more progress can be made, and
                // it is reported as end of stream.
                if(this.endOfInput && status == -5) {
                    return -1;
                }

                if(status != 0 && status != 1) {
                    throw new ZStreamException((this.compress?"de":"in") + "flating: " + this.zStream.message);
                }

                // Returns -1 only when nothing was written into the caller's array, so bytes
                // produced on the final pass are still delivered.
                if((this.endOfInput || status == 1) && this.zStream.availOut == count) {
                    return -1;
                }
            } while(this.zStream.availOut == count && status == 0);

            // The loop ends as soon as any byte is produced; e.g. count 100 with 40 bytes produced
            // leaves availOut 60 and returns 40.
            return count - this.zStream.availOut;
        }
    }

    public ZlibInputStream( InputStream inputStream, int compressionLevel ) {
        super(inputStream);
        this.zStream = new ZlibStream();
        this.bufferSize = 512;
        this.flushMode = 0;
        this.inputBuffer = new byte[this.bufferSize];
        this.singleByte = new byte[1];
        this.endOfInput = false;
        this.source = inputStream;
        // Deflating form with window bits 15 and the wrapped header; read then returns compressed
        // bytes of the source.
        this.zStream.initDeflate(compressionLevel);
        this.compress = true;
        this.zStream.inputBuffer = this.inputBuffer;
        this.zStream.nextInIndex = 0;
        this.zStream.availIn = 0;
    }
}
