/*
 * Three stateless helpers. encode turns text into single-line Base64 of its UTF-8 bytes, and
 * decodeToken reverses that. decrypt Base64-decodes the data and deciphers it with the key
 * string's UTF-8 bytes used directly as the AES key.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding between the app and its ad-settings server: the request goes as Base64 text; the
 * reply's token is the Base64 of an AES key, and its data the Base64 of the AES-encrypted settings.
 */
public class CryptoUtils {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeToken(String token) {
        return new String(Base64.decode(token, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key string must give 16, 24 or 32 UTF-8 bytes, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
