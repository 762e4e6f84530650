/*
 * Encrypts and decrypts with triple DES in CBC mode with PKCS5 padding. From one caller key it
 * derives two values: a 24-byte key, turned into a SecretKey through a DESede SecretKeyFactory,
 * and an 8-byte initialization vector. Both are cut from the same bytes by the padding helper, so
 * key and vector overlap whenever the key is long enough.
 */
package us.renbenix.common.network.encrypt;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des3 {

    private static final String NAME = "DESede/CBC/PKCS5Padding";
    private static final String KEY_NAME = "DESede";

    public static byte[] encrypt(byte[] data, byte[] key) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchPaddingException, InvalidKeySpecException {

        // DESedeKeySpec needs at least 24 bytes. A 16-byte key is therefore fitted as eight zero
        // bytes followed by its 16 bytes.
        DESedeKeySpec keySpec = new DESedeKeySpec(padding(key, 24));
        SecretKey secretKey = SecretKeyFactory.getInstance(KEY_NAME).generateSecret(keySpec);
        // The vector is the key's last 8 bytes, e.g. bytes 16 to 23 of a 24-byte key. A shorter
        // key is right-aligned in zeros.
        IvParameterSpec iv = new IvParameterSpec(padding(key, 8));
        Cipher cipher = Cipher.getInstance(NAME);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchPaddingException, InvalidKeySpecException {

        DESedeKeySpec keySpec = new DESedeKeySpec( padding(key, 24) );
        SecretKey secretKey = SecretKeyFactory.getInstance(KEY_NAME).generateSecret(keySpec);
        IvParameterSpec iv = new IvParameterSpec( padding(key, 8) );
        Cipher cipher = Cipher.getInstance(NAME);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        return cipher.doFinal(data);
    }

    /**
     * Same fitting rule as in Aes: short input is zero-filled at the front, long input keeps its
     * trailing align bytes, and equal lengths copy unchanged.
     */
    private static byte[] padding(byte[] src, int align) {
        byte[] dest = new byte[align];
        if (dest.length > src.length) {
            System.arraycopy(src, 0, dest, dest.length - src.length, src.length);
        } else {
            System.arraycopy(src, src.length - dest.length, dest, 0, dest.length);
        }
        return dest;
    }
}
