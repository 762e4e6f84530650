package com.solrenix.sdk.device;

import android.content.Context;

import com.cmcm.utils.advertising.AdvertisingIdHelper;

/**
 * The advertising id, read through AdvertisingIdHelper; "" when there is none.
 */
public final class AdIdProvider {

    private AdIdProvider() {
    }

    public static String getAdvertisingId(Context context) {
        return AdvertisingIdHelper.getInstance().getAdvertisingId();
    }
}
