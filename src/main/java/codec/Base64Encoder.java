package codec;

import happy.util.Base64Codec;

/**
 * Base64 text of bytes (standard alphabet, no line breaks).
 */
public class Base64Encoder {
    public String encode(byte[] bytes) {
        return new String(Base64Codec.encode(bytes));
    }
}
