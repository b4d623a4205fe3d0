package happy.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import happy.entity.WebKeyResult;
import happy.util.Base64Codec;

/**
 * The keys of the encrypted list answers arrive in the socket login reply ("MiaoKey"), parsed and
 * stored the way SocketMessageHandler does; an answer's "keyflag" names the key its "data" was
 * encrypted with (GeneralUtils.decryptResponse).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyCipherTest {

    private static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(Base64Codec.encode(cipher.doFinal(text.getBytes("UTF-8"))));
    }

    private static void login(String endtime) {
        String miaoKey = "{\"code\":1,\"data\":{\"AesKeys\":[{\"id\":3,\"info\":\"0123456789abcdef\","
                + "\"stime\":\"2020-01-01 00:00:00\",\"endtime\":\"" + endtime + "\"}],\"JToken\":\"t\"},\"msg\":\"\"}";
        KeyCipher.setWebKey(new Gson().fromJson(miaoKey, WebKeyResult.class).getData());
    }

    @Test
    public void listIsDecryptedWithTheKeyItNames() throws Exception {
        login("2999-01-01 00:00:00");
        String list = "[{\"idx\":7,\"name\":\"主播\"}]";

        assertTrue(KeyCipher.isKeyValid());
        assertEquals(list, KeyCipher.aesDecrypt(encrypt(list, "0123456789abcdef"), KeyCipher.getAesKeyInfo(3)));
        // A key id the login did not deliver has no key.
        assertNull(KeyCipher.getAesKeyInfo(4));
    }

    @Test
    public void keysPastTheirEndTimeAreNotValid() {
        login("2000-01-01 00:00:00");
        assertFalse(KeyCipher.isKeyValid());
    }
}
