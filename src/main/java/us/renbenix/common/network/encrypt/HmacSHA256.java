/*
 * Computes an HMAC-SHA256 of the data under the given key and returns the 32-byte tag. A fresh Mac
 * is created on each call, so calls share no state.
 */
package us.renbenix.common.network.encrypt;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSHA256 {

    public static byte[] hash(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException {

        Mac m = Mac.getInstance("HmacSHA256");
        SecretKeySpec k = new SecretKeySpec(key, "HmacSHA256");
        m.init(k);
        byte[] digestBytes = m.doFinal(data);
        return digestBytes;
    }
}
