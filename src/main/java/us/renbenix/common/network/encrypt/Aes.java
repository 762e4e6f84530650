/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding. The caller's key bytes, fitted to
 * exactly 16 bytes, serve as both the secret key and the initialization vector. Encrypt and
 * decrypt must therefore be given the same key bytes for the vector to match.
 */
package us.renbenix.common.network.encrypt;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Aes {
    
    private static final String NAME = "AES/CBC/PKCS5Padding";
    private static final String KEY_NAME = "AES";

    public static byte[] encrypt(byte[] data, byte[] key) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchPaddingException {

        // The fitted key is always 16 bytes, so AES-128 is used whatever length the caller passes.
        SecretKey secretKey = new SecretKeySpec(padding(key, 16), KEY_NAME);
        IvParameterSpec iv = new IvParameterSpec(padding(key, 16));
        Cipher cipher = Cipher.getInstance(NAME);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchPaddingException {

        SecretKey secretKey = new SecretKeySpec(padding(key, 16), KEY_NAME);
        IvParameterSpec iv = new IvParameterSpec(padding(key, 16));
        Cipher cipher = Cipher.getInstance(NAME);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        // A wrong key or altered ciphertext usually surfaces here as BadPaddingException.
        return cipher.doFinal(data);
    }
    
    /**
     * Fits src to exactly align bytes. Shorter input is right-aligned after leading zeros, and
     * longer input keeps only its last align bytes. For align 16, a 4-byte key becomes 12 zero
     * bytes followed by those 4, and a 20-byte key drops its first 4 bytes.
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
