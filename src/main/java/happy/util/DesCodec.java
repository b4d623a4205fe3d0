/*
 * Two independent static helpers: one turns bytes into Base64 text, the other encrypts a UTF-8
 * string with DES; neither calls the other.
 */
package happy.util;

import codec.Base64Encoder;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES编码（通用）
 */
public abstract class DesCodec {
    public static String encodeBytes(byte[] bytes) throws Exception {

        return new Base64Encoder().encode(bytes);

    }

    public static byte[] encryptDes(String source) throws Exception {

        // CBC mode with PKCS5 padding pads input to a multiple of 8 bytes, so 5 input bytes give 8
        // output bytes and 8 give 16.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec("".getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        AlgorithmParameterSpec params = new IvParameterSpec(new byte[]{});
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, params);
        return cipher.doFinal(source.getBytes("UTF-8"));
    }
}
