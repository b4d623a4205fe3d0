// Replacement server for the app's backend, which can't be had: the formats it shares with the
// app. RSA of the socket login (PKCS#1 v1.5, block by block: the app encrypts with the public key
// of its asset "sun", the server answers encrypted with the private key in
// stubs/server/keys/sun-private.pem); AES/ECB/PKCS5Padding + Base64 of the encrypted HTTP lists,
// with the keys the login reply hands over; zlib of the room user list.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    private final RSAPrivateCrtKey privateKey;
    private final int keyBytes;

    public Crypto(Path privatePem) throws Exception {
        StringBuilder base64 = new StringBuilder();
        for (String line : Files.readAllLines(privatePem, StandardCharsets.US_ASCII)) {
            if (!line.startsWith("-----")) base64.append(line.trim());
        }
        privateKey = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64.toString())));
        keyBytes = (privateKey.getModulus().bitLength() + 7) / 8;
    }

    /** Ciphertext blocks of the key size, from the app's public-key encryption. */
    public byte[] rsaDecrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return blocks(cipher, data, keyBytes);
    }

    /** Plaintext in blocks of key size - 11, encrypted with the private key (the app decrypts with the public one). */
    public byte[] rsaEncrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return blocks(cipher, data, keyBytes - 11);
    }

    private static byte[] blocks(Cipher cipher, byte[] data, int block) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return out.toByteArray();
    }

    public static String aesEncrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] zlib(byte[] data) {
        Deflater deflater = new Deflater(9);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) out.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        return out.toByteArray();
    }

    public static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String unb64(String text) {
        try {
            return new String(Base64.getDecoder().decode(text == null ? "" : text.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
