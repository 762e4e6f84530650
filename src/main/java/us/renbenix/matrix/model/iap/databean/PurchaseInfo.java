/*
 * Holds one purchase's identifiers as plain get/set fields with no checks; every field stays null
 * until set. EditPerchaseDialog shows the currency and order id on its purchase button.
 */
package us.renbenix.matrix.model.iap.databean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PurchaseInfo {
    private String orderId;         //订单id
    private String accountId;     //设备uuid
    private String productId;       //购买商品的id
    private String purchaseToken; //购买的凭证
    private String packageName;   //app包名
    private String signature;     //app签名
    private String currency;
    
    /**
     * URL-encodes as UTF-8; the return inside finally yields "" when encoding throws and also
     * discards any other exception, so a null input yields "" instead of an error.
     */
    private String encodeParam(String sourceParam){
        String result = "";
        try {
             result = URLEncoder.encode(sourceParam, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            return result;
        }
    }


    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
