/*
 * Sends three purchase steps, unlock, pay and payed, to AppsFlyer as separate events through the
 * application context. Each event carries a one-entry map holding the product id. The methods do
 * not depend on each other, so the order of the steps is left to callers.
 */
package us.renbenix.matrix.model.analytics;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.matrix.model.application.MyApplication;

/**
 * 购买流程追踪.
 */
public class PurchaseTracker {
    public static final String UNLOCK_EVENT = "unlock";
    public static final String PAY_EVENT = "pay";
    public static final String PAYED_EVENT = "payed";

    /**
     * The map holds only "productId"; a null id is stored as a null value.
     */
    public static void reportUnlock(String productId) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("productId", productId);
        AppsFlyerLib.getInstance().trackEvent(MyApplication.getAppContext(), UNLOCK_EVENT, eventValue);
    }

    public static void reportPay(String productId) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("productId", productId);
        AppsFlyerLib.getInstance().trackEvent(MyApplication.getAppContext(), PAY_EVENT, eventValue);
    }

    public static void reportPayed(String productId) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("productId", productId);
        AppsFlyerLib.getInstance().trackEvent(MyApplication.getAppContext(), PAYED_EVENT, eventValue);
    }
}
