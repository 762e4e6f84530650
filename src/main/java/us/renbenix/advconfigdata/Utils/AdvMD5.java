package us.renbenix.advconfigdata.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdvMD5 {

    /** MD5 digest of the UTF-8 bytes of text. */
    public static byte[] PGMD5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : PGMD5(text)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
