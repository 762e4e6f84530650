package us.renbenix.common.network.common;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Derives the signing key of a request from the raw key and the parts that keyInclude names.
 */
public class PGSecureUtils {

    public static final int INCLUDE_APP_NAME = 1;
    public static final int INCLUDE_DEVICE_ID = 2;
    public static final int INCLUDE_TIME = 4;

    private static final String DEFAULT_KEY_ALG = "SHA-256";

    /**
     * Digest (keyAlg, SHA-256 when empty) of the raw key followed by the app name, device id and
     * time that the keyInclude bits select.
     */
    public static byte[] genRawDataKey(String keyAlg, int keyInclude, String appName, String deviceId,
                                       String rawKey, String time) throws Exception {
        StringBuilder material = new StringBuilder(rawKey == null ? "" : rawKey);
        if ((keyInclude & INCLUDE_APP_NAME) != 0) {
            material.append(appName);
        }
        if ((keyInclude & INCLUDE_DEVICE_ID) != 0) {
            material.append(deviceId);
        }
        if ((keyInclude & INCLUDE_TIME) != 0) {
            material.append(time);
        }
        MessageDigest digest = MessageDigest.getInstance(TextUtils.isEmpty(keyAlg) ? DEFAULT_KEY_ALG : keyAlg);
        return digest.digest(material.toString().getBytes(StandardCharsets.UTF_8));
    }
}
