package happy.https;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import happy.entity.WebKeyResult;
import happy.util.Base64Codec;
import happy.util.Logger;

/**
 * The AES keys of the encrypted HTTP answers. The socket login reply carries them ("MiaoKey"):
 * each key has an id, its text ("info") and a validity window (stime, endtime as
 * "yyyy-MM-dd HH:mm:ss"). An encrypted answer names the key by its "keyflag"; its "data" is the
 * Base64 text of AES/ECB/PKCS5Padding over the UTF-8 plaintext, with the key's UTF-8 bytes
 * (16, 24 or 32) as the AES key.
 */
public class KeyCipher {
    private static final String TAG = "KeyCipher";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static List<WebKeyResult.AesKey> aesKeys = new ArrayList<>();

    public static synchronized void setWebKey(WebKeyResult.WebKey webKey) {
        aesKeys = new ArrayList<>();
        if (webKey != null && webKey.getAesKeys() != null) {
            aesKeys.addAll(webKey.getAesKeys());
        }
    }

    /**
     * True while keys are held and at least one of them has not reached its end time.
     */
    public static synchronized boolean isKeyValid() {
        long now = System.currentTimeMillis();
        for (WebKeyResult.AesKey key : aesKeys) {
            long end = parseTime(key.getEndtime());
            if (end < 0 || now <= end) return true;
        }
        return false;
    }

    /**
     * The text of the key with this id, or null when there is none.
     */
    public static synchronized String getAesKeyInfo(int id) {
        for (WebKeyResult.AesKey key : aesKeys) {
            if (key.getId() == id) return key.getInfo();
        }
        return null;
    }

    /**
     * Decrypts Base64 AES text with the key text; null when it cannot be decrypted.
     */
    public static String aesDecrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64Codec.decode(data)), "UTF-8");
        } catch (Exception e) {
            Logger.error(TAG, "aesDecrypt failed: " + e);
            return null;
        }
    }

    /**
     * -1 for an empty or unreadable time, which does not limit the key.
     */
    private static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) return -1;
        try {
            Date date = new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time);
            return date == null ? -1 : date.getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
