/*
 * Talks to the IAP server through NetworkClient: queryProducts fetches the product list with a
 * GET, and postPurchase reports a completed purchase with a POST. Each turns the response into a
 * DataCallback success or failure. The base URL is looked up from preferences on every request, so
 * a changed setting applies from the next call.
 */
package us.renbenix.matrix.model.iap;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.matrix.R;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.databean.BaseBean;
import us.renbenix.matrix.model.iap.databean.PurchaseInfo;
import us.renbenix.matrix.model.iap.databean.QueryIapBean;
import us.renbenix.matrix.model.network.NetworkClient;
import us.renbenix.matrix.model.network.ResponseCallback;
import us.renbenix.matrix.model.settings.PreferenceUtils;

public class IapServer {

    private final String logTag = "IAP_Server";
    public static final String savePath = "/api/pay/save";

    public static final String queryPath ="/api/pay/get";

    public IapServer() {

    }

    // 支付服务器: the setting iap_server_url, else this machine
    private static String serverUrl() {
        return PreferenceUtils.getServerUrl(MyApplication.getAppContext(), "iap_server_url", R.string.iap_server_url);
    }

    // 查询购买信息
    public void queryProducts(final DataCallback callback) {
        Log.e(logTag, "开始拉取IAP数据");
        // Sent with no parameters; the response is parsed as QueryIapBean before reaching the
        // callback.
        Map<String, String> params = new HashMap<String, String>();
        String url = serverUrl() + queryPath;
        NetworkClient.getInstance().get(url,params,new ResponseCallback<QueryIapBean>(QueryIapBean.class) {
            @Override
            public void onSuccess(QueryIapBean httpBaseBean) {
                // IapManager2 passes its queryCallback here, which treats every listed productId
                // as owned.
                callback.onSuccess(httpBaseBean);

                Log.e(logTag, "拉取IAP数据成功  " + httpBaseBean.toString());
            }

            public void onError(int responseCode,String message) {
                callback.onFailure(message);
                Log.e(logTag, "拉取IAP数据失败  " + message);
            }

        });


    }

    // 回传数据
    public void postPurchase(final PurchaseInfo purchaseInfo, final DataCallback callback)
    {
        // Keys follow the PurchaseInfo fields filled by IapProductIds.createSkuBean: signature
        // becomes title, orderId becomes price, purchaseToken becomes receipt and packageName
        // becomes signature.
        Map<String, String> params = new HashMap<>();
        params.put("title",purchaseInfo.getSignature());
        params.put("price",purchaseInfo.getOrderId());
        params.put("productId",purchaseInfo.getProductId());
        params.put("currency",purchaseInfo.getCurrency());
        params.put("receipt",purchaseInfo.getPurchaseToken());
        params.put("signature",purchaseInfo.getPackageName());

        Log.i("info","=============postIapInfoToServer");
        String url = serverUrl() + savePath;
        // The response is parsed only as BaseBean, and its message is logged on success.
        NetworkClient.getInstance().post(url,params,new ResponseCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                callback.onSuccess(baseBean);

                Log.e(logTag, "上报IAP购买成功: " + baseBean.message);
            }

            // Failures reach the callback without a log line, unlike in queryProducts.
            public void onError(int responseCode,String message) {
                callback.onFailure(message);
            }
        });
    }

}
