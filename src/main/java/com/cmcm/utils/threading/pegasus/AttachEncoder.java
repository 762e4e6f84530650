package com.cmcm.utils.threading.pegasus;

import android.util.Base64;

/**
 * Encodes the offer attachment of a Pegasus report for the JSON body (Base64, no line breaks).
 */
public final class AttachEncoder {

    private static final AttachEncoder instance = new AttachEncoder();

    public static AttachEncoder getInstance() {
        return instance;
    }

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
