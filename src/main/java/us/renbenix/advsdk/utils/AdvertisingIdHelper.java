package us.renbenix.advsdk.utils;

import android.content.Context;

/**
 * The device's advertising id, as com.cmcm.utils.advertising.AdvertisingIdHelper reads it from
 * Play services. Call it off the main thread; the id is empty where Play services are missing.
 */
public class AdvertisingIdHelper {

    public static AdInfo getAdvertisingIdInfo(Context context) {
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
