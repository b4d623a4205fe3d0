/*
 * Computes the Adler-32 checksum incrementally: updateAdler32 takes the previous value, adds a
 * byte range and returns the new value.
 */
package happy.jcraft.jzlib;

/**
 * Adler-32 checksum as zlib defines it (RFC 1950): two sums modulo 65521.
 */
final class Adler32 {
    private static final int BASE = 65521;

    long updateAdler32(long adler, byte[] buf, int index, int len) {
        // A null buffer returns 1, the checksum's starting value, instead of the adler value
        // passed in.
        if (buf == null) {
            return 1L;
        }
        long s1 = adler & 0xffff;
        long s2 = (adler >> 16) & 0xffff;
        for (int i = index; i < index + len; i++) {
            s1 = (s1 + (buf[i] & 0xff)) % BASE;
            s2 = (s2 + s1) % BASE;
        }
        return (s2 << 16) | s1;
    }
}
