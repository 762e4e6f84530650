/*
 * Applies a repeating-key XOR in place, overwriting and returning the caller's array. Both methods
 * run the same operation, so applying either twice with one key restores the data. The key index
 * wraps back to zero after the key's last byte.
 */
package us.renbenix.common.network.encrypt;

public class Xor {
    public static byte[] decrypt(byte[] data, byte[] key) {
        int ids = 0;
        int keyLength = key.length;
        int datLength = data.length;
        for (int idd = 0; idd < datLength; idd++, ids %= keyLength) {
            data[idd] = (byte) ((data[idd]) ^ key[ids++]);
        }
        return data;
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        int ids = 0;
        int keyLength = key.length;
        int datLength = data.length;
        for (int idd = 0; idd < datLength; idd++, ids %= keyLength) {
            data[idd] = (byte) ((data[idd]) ^ key[ids++]);
        }
        return data;
    }
}
