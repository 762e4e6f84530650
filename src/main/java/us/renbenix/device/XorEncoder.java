/*
 * The encode, encodeWithoutKey and encodeEmpty methods all delegate to xorWithKey; the last two
 * pass the same literal key. digestBytes ends the whole process when the digest algorithm is
 * unavailable.
 */
package us.renbenix.device;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * XOR encoding: XORs the digest of a message with the bytes of a key and
 * formats the result.
 */
public class XorEncoder {
  public static String xorWithKey(String message, String key) throws UnsupportedEncodingException {
    byte[] keyBytes = null;
    if (key != null && key.length() != 0) {
      // The key is taken as UTF-8, so a non-ASCII character adds several bytes to the key cycle.
      keyBytes = key.getBytes("UTF-8");
    }

    byte[] digestBytes = digestBytes(message);
    StringBuffer buffer = new StringBuffer();
    int digestBytesLen = digestBytes.length;
    int keyBytesLen = keyBytes.length;
    // The key repeats cyclically: with a 3-byte key, digest byte 4 pairs with key byte 1.
    for (int i = 0; i < digestBytesLen; i ++) {
      buffer.append(String.format("", (byte) (digestBytes[i] ^ keyBytes[i % keyBytesLen])));
    }
    return buffer.toString();
  }

  public static byte[] digestBytes(String input) {
    MessageDigest digest = null;
    try {
      digest = MessageDigest.getInstance("");
      // reset clears any earlier input before the message's UTF-8 bytes are fed in.
      digest.reset();
      digest.update(input.getBytes("UTF-8"));
    } catch (NoSuchAlgorithmException e) {
      System.exit(-1);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return digest.digest();
  }

  public static String encodeWithoutKey(String message) throws UnsupportedEncodingException {
    return xorWithKey(message, "");
  }

  public static String encode(String message, String key) throws UnsupportedEncodingException {
    return xorWithKey(message, key);
  }

  public static String encodeEmpty(String message) throws UnsupportedEncodingException {
    return encode(message, "");
  }
}
