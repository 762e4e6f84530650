package us.renbenix.bigdata;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import us.renbenix.common.network.encrypt.Aes;

/**
 * Encrypts a log field with AES under a key derived from the sign key and salt, as Base64 text.
 */
public class Encryptor {

    /**
     * @param urlSafe Base64 with '-' and '_' (no padding) so the value needs no escaping in a log line
     * @return the encrypted text, or "" when value is null or encryption fails
     */
    public static String encrypt(String value, String signKey, String salt, boolean urlSafe) {
        if (value == null) {
            return "";
        }
        try {
            byte[] key = MessageDigest.getInstance("SHA-256")
                    .digest((signKey + salt).getBytes(StandardCharsets.UTF_8));
            byte[] encrypted = Aes.encrypt(value.getBytes(StandardCharsets.UTF_8), key);
            int flags = urlSafe ? Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING : Base64.NO_WRAP;
            return Base64.encodeToString(encrypted, flags);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
