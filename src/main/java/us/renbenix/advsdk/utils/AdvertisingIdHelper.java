package us.renbenix.advsdk.utils;

import android.content.Context;

import com.cmcm.orion.adsdk.AdSdk;

/**
 * The device's advertising id, as com.cmcm.utils.advertising.AdvertisingIdHelper reads it from
 * Play services through the orion SDK's context. Call it off the main thread; the id is empty
 * where Play services are missing or the orion SDK has not started.
 */
public class AdvertisingIdHelper {

    public static AdInfo getAdvertisingIdInfo(Context context) {
        if (AdSdk.getContext() == null) {
            return new AdInfo("");
        }
        return new AdInfo(com.cmcm.utils.advertising.AdvertisingIdHelper.getInstance().getAdvertisingId());
    }

    public static class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
