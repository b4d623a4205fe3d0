/*
 * Carries the state shared by one zlib-style compression run: an input window (inputBuffer,
 * nextInIndex, availIn), an output window (outputBuffer, nextOutIndex, availOut), running totals,
 * a message and an adler checksum. Callers point the windows at their arrays, call one init
 * method, then call deflate or inflate repeatedly, then the matching end method. Those calls are
 * passed to a ZlibDeflateState or ZlibInflateState and return -2 while that state is absent, that
 * is before init or after end. The init variants all reach initDeflateWithWrap or
 * initInflateWithWrap with default window bits 15, negated when noWrap is set.
 */
package happy.jcraft.jzlib;

public final class ZlibStream {
    public byte[] inputBuffer;
    /**
     * nextInIndex is the offset of the next unread input byte and availIn how many remain;
     * copyOutput advances one and reduces the other by the same count.
     */
    public int nextInIndex;
    public int availIn;
    /**
     * Running count of input bytes taken, increased by copyOutput.
     */
    public long totalIn;
    public byte[] outputBuffer;
    public int nextOutIndex;
    public int availOut;
    public long totalOut;

    public String message;
    ZlibDeflateState deflateState;
    ZlibInflateState inflateState;
    int pendingFlag;
    public long adler;

    Adler32 checksum = new Adler32();

    public int deflate( int flush ) {
        if(this.deflateState == null) {
            return -2;
        } else {
            return this.deflateState.deflate(this, flush);
        }
    }

    public int endDeflate() {
        if(this.deflateState == null) {
            return -2;
        } else {
            int statusCode = this.deflateState.deflateEnd();
            // Clearing the state makes a second endDeflate, or any later deflate, return -2.
            this.deflateState = null;
            return statusCode;
        }
    }

    public int initDeflate( int level ) {
        return this.initDeflateWindow(level, 15);
    }

    public int initDeflateWindow( int level, int windowBits ) {
        return this.initDeflateWithWrap(level, windowBits, false);
    }

    public int initDeflateWithWrap( int compressionLevel, int wSize, boolean noWrap ) {
        this.deflateState = new ZlibDeflateState();
        // A new state replaces any earlier one; noWrap turns window bits 15 into -15.
        return this.deflateState.deflateInit(this, compressionLevel, noWrap ?-wSize:wSize);
    }

    public int initDeflateWithFlag( int level, boolean noWrap ) {
        return this.initDeflateWithWrap(level, 15, noWrap);
    }

    /**
     * Moves pending deflate output into the output window, at most availOut bytes; e.g. pending
     * 700 with availOut 512 copies 512, leaving pending 188 and pendingOut 512.
     */
    void copyPending() {
        ZlibDeflateState state = this.deflateState;
        int len = state.pending;
        if(len > this.availOut) {
            len = this.availOut;
        }

        if(len == 0) {
            return;
        }

        // Prints both arrays' lengths, the offsets and the length to standard output when either
        // range would not fit; the values are not changed before the copy.
        if(state.pendingBuf.length <= state.pendingOut || this.outputBuffer.length <= this.nextOutIndex || state.pendingBuf.length - state.pendingOut < len || this.outputBuffer.length - this.nextOutIndex < len) {
            System.out.println(state.pendingBuf.length + ", " + state.pendingOut + ", " + this.outputBuffer.length + ", " + this.nextOutIndex + ", " + len);
            System.out.println("avail_out=" + this.availOut);
        }

        System.arraycopy(state.pendingBuf, state.pendingOut, this.outputBuffer, this.nextOutIndex, len);
        this.nextOutIndex += len;
        state.pendingOut += len;
        this.totalOut += len;
        this.availOut -= len;
        state.pending -= len;
        // Once drained, the next pending data starts again at index 0 of pendingBuf.
        if(state.pending == 0) {
            state.pendingOut = 0;
        }

    }

    /**
     * Drops the buffer, message and checksum references; ZlibOutputStream.end calls it after the
     * matching end method.
     */
    public void release() {
        this.inputBuffer = null;
        this.outputBuffer = null;
        this.message = null;
        this.checksum = null;
    }

    public int inflate( int flush ) {
        if(this.inflateState == null) {
            return -2;
        } else {
            return this.inflateState.inflate(this, flush);
        }
    }

    public int endInflate() {
        if(this.inflateState == null) {
            return -2;
        } else {
            int result = this.inflateState.inflateEnd(this);
            this.inflateState = null;
            return result;
        }
    }

    public int initInflate() {
        return this.initInflateWindow(15);
    }

    public int initInflateWindow( int maxWbits ) {
        return this.initInflateWithWrap(maxWbits, false);
    }

    public int initInflateWithWrap( int maxWbits, boolean noWrap ) {
        this.inflateState = new ZlibInflateState();
        // noWrap turns maxWbits 15 into -15 before inflateInit.
        return this.inflateState.inflateInit(this, noWrap ?-maxWbits:maxWbits);
    }

    public int initInflateWithFlag( boolean noWrap ) {
        return this.initInflateWithWrap(15, noWrap);
    }

    /**
     * Takes up to requestedLength bytes from the input window into buffer for the deflater; e.g.
     * availIn 300 with requestedLength 200 copies 200 and leaves availIn 100. Needs deflateState
     * set, since it reads its noHeader field.
     */
    int copyOutput( byte[] buffer, int outputOffset, int requestedLength ) {
        int bytesToCopy = this.availIn;
        if(bytesToCopy > requestedLength) {
            bytesToCopy = requestedLength;
        }

        if(bytesToCopy == 0) {
            return 0;
        }

        this.availIn -= bytesToCopy;
        // The adler sum is updated only when noHeader is 0, and over the bytes at nextInIndex
        // before that index is advanced.
        if(this.deflateState.noHeader == 0) {
            this.adler = this.checksum.updateAdler32(this.adler, this.inputBuffer, this.nextInIndex, bytesToCopy);
        }

        System.arraycopy(this.inputBuffer, this.nextInIndex, buffer, outputOffset, bytesToCopy);
        this.nextInIndex += bytesToCopy;
        this.totalIn += bytesToCopy;
        return bytesToCopy;
    }
}
