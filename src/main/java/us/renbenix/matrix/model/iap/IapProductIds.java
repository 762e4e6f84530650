/*
 * Maps numeric product ids to store product names, builds the purchase record that IapServer
 * posts, and decides whether a numbered product may be used. That decision checks ownership
 * through IapManager and an ad unlock through UnlockAdvManager.
 */
package us.renbenix.matrix.model.iap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import us.renbenix.matrix.model.advunlock.UnlockAdvManager;
import us.renbenix.matrix.model.iap.databean.PurchaseInfo;

public class IapProductIds {

    private static final String terryTestProductId = "terry_test_1";
    /**
     * productIds and productNames are parallel arrays: entry i of one pairs with entry i of the
     * other, so the static block needs both to be the same length.
     */
    private static Integer[] productIds = {
        4
    };
    private static String[] productNames = {
            "filter_4_1"
    };

    private static final String defaultProductId = "filter_4_1";

    private static HashMap<Integer, String> productIdToName = new HashMap<Integer, String>();

    static {
        for (int i = 0; i < productIds.length; i++) {
            productIdToName.put(productIds[i], productNames[i]);
        }

    }

    /**
     * Returns null for ids not in the table, e.g. 4 gives "filter_4_1" and 5 gives null.
     */
    public static String getProductName(int id) {
        String name = productIdToName.get(id);
        return name;
    }

    public static List<Integer> getProductIds() {
        return Arrays.asList(productIds);
    }

    public static PurchaseInfo createSkuBean(String productId, String purchaseToken, String signature) {

        PurchaseInfo purchaseInfo = null;

        // IapServer.postPurchase sends the signature field as title, orderId as price and
        // packageName as signature. So filter_4_1 posts title "4", price "0.99", currency "$", the
        // purchase JSON as receipt and the real signature.
        switch (productId) {
            case defaultProductId:
                purchaseInfo = new PurchaseInfo();
                purchaseInfo.setSignature("4");
                purchaseInfo.setCurrency("$");
                purchaseInfo.setOrderId("0.99");
                purchaseInfo.setProductId(productId);
                purchaseInfo.setPurchaseToken(purchaseToken);
                purchaseInfo.setPackageName(signature);
                break;
            // Any other id posts price "1.0" and currency "$" with no title, receipt or signature.
            default:
                purchaseInfo = new PurchaseInfo();
                purchaseInfo.setOrderId("1.0");
                purchaseInfo.setCurrency("$");
                purchaseInfo.setProductId(productId);
                break;
        }
        return purchaseInfo;
    }

    public static Boolean isKnownProduct(int productId) {
        for (int p : productIds) {
            if (p == productId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unknown ids return true. For 4, the ownership check uses the name "filter_4_1" while the
     * unlock check uses the string "4".
     */
    public static Boolean isProductAvailable(int productId) {
        if (isKnownProduct(productId)) {
            boolean ok = true;
            String productName = IapProductIds.getProductName(productId);
            // A new wrapper per call still reads the shared IapManager2 singleton, so the answer
            // reflects its current owned list.
            IapManager manager = new IapManager();
            // unavailable only when neither purchased nor unlocked
            if (!manager.isPurchased(productName)
                    && !UnlockAdvManager.getInstance().isUnlocked("" + productId)) {
                ok = false;
            }
            return ok;
        }
        return true;
    }
}
