package happy.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * MD5, DES, Base64 and the chunked RSA of the socket login. The public key (asset "sun") is an
 * X.509 SubjectPublicKeyInfo in Base64, with or without PEM armour lines. RSA runs as
 * RSA/ECB/PKCS1Padding block by block: plaintext in blocks of (key bytes - 11), ciphertext in
 * blocks of key bytes; the server's replies are encrypted with its private key, so they are
 * decrypted with the public key.
 */
public class CryptoUtils {
    private static final String RSA = "RSA/ECB/PKCS1Padding";

    public static String md5Hex(String text) {
        return Md5Util.md5(text);
    }

    public static byte[] desEncrypt(String text) throws Exception {
        return DesCodec.encryptDes(text);
    }

    public static byte[] encodeBase64(byte[] data) {
        return Base64Codec.encode(data);
    }

    /**
     * Turns \\uXXXX escapes into their characters, e.g. "\\u4f60" into the character it names.
     */
    public static String decodeUnicodeEscapes(String text) {
        if (TextUtils.isEmpty(text)) return text;
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    public static RSAPublicKey readPublicKey(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        StringBuilder base64 = new StringBuilder();
        for (String line : out.toString("UTF-8").split("\\r?\\n")) {
            if (!line.startsWith("-----")) base64.append(line.trim());
        }
        byte[] der = Base64Codec.decode(base64.toString());
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    public static byte[] rsaEncryptLong(byte[] data, RSAPublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return doBlocks(cipher, data, key.getModulus().bitLength() / 8 - 11);
    }

    public static String rsaDecryptLong(byte[] data, RSAPublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(doBlocks(cipher, data, key.getModulus().bitLength() / 8), "UTF-8");
    }

    private static byte[] doBlocks(Cipher cipher, byte[] data, int block) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return out.toByteArray();
    }
}
