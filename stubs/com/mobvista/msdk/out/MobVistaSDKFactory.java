/* Stand-in for the Mobvista ad SDK (com.mobvista.msdk), which no registry serves: the members the project calls. */
package com.mobvista.msdk.out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK singleton. It serves the campaigns put in for a unit id; without any, loads have no fill.
 * Only a test puts campaigns in.
 */
public final class MobVistaSDKFactory {

    private static final MobVistaSDK sdk = new MobVistaSDK();

    private MobVistaSDKFactory() {
    }

    public static MobVistaSDK getMobVistaSDK() {
        return sdk;
    }

    /** The SDK: the campaigns per unit. */
    public static final class MobVistaSDK {
        private final Map<String, List<Campaign>> campaigns = new HashMap<>();

        /** Keeps nothing ahead: a load reads the unit's campaigns when it runs. */
        public void preload(Map<String, Object> params) {
        }

        public synchronized void putCampaigns(String unitId, List<Campaign> list) {
            campaigns.put(unitId, new ArrayList<>(list));
        }

        synchronized List<Campaign> campaignsOf(String unitId) {
            List<Campaign> list = campaigns.get(unitId);
            return list == null ? new ArrayList<Campaign>() : new ArrayList<>(list);
        }
    }
}
