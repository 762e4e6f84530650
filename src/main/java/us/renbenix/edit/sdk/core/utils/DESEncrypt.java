package us.renbenix.edit.sdk.core.utils;

import android.util.Base64;

import us.renbenix.common.network.encrypt.Des3;

/**
 * Decrypts a Base64 text with triple DES (common/network/encrypt/Des3) into UTF-8 text.
 */
public class DESEncrypt {

    public static String decrypt(String data, String key) throws Exception {
        byte[] plain = Des3.decrypt(Base64.decode(data, Base64.DEFAULT), key.getBytes("UTF-8"));
        return new String(plain, "UTF-8");
    }
}
