/*
 * Binds to the in-app billing service and checks support on a background thread. It then keeps a
 * list of owned product ids, filled from billing restores, the IAP server's query and completed
 * purchase flows, or reloaded from preferences. Every addition goes through addPurchased, which
 * merges, removes duplicates and saves the list as JSON in preferences, so later launches can
 * reload it without billing calls. A purchase launches an intent sender with request code 1001 and
 * finishes in onActivityResult, which records the id and posts the purchase to the server.
 * bindBillingService must run first, since it sets the context and package name that every other
 * path uses.
 */
package us.renbenix.matrix.model.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.matrix.R;
import us.renbenix.matrix.model.iap.callback.BooleanCallback;
import us.renbenix.matrix.model.iap.callback.PurchaseListener;
import us.renbenix.matrix.model.iap.callback.PurchaseResult;
import us.renbenix.matrix.model.iap.callback.StatusCallback;
import us.renbenix.matrix.model.iap.databean.ProductTag;
import us.renbenix.matrix.model.iap.databean.PurchaseData;
import us.renbenix.matrix.model.iap.databean.PurchaseInfo;
import us.renbenix.matrix.model.iap.databean.QueryIapBackBean;
import us.renbenix.matrix.model.iap.databean.QueryIapBean;
import us.renbenix.matrix.model.iap.databean.QueryIapDataBean;
import us.renbenix.matrix.model.iap.databean.StyleBean;
import us.renbenix.matrix.model.iap.databean.StyleListBean;
import us.renbenix.matrix.model.settings.PreferenceUtils;
import us.renbenix.admobvista.util.DeviceUtils;

public class IapManager2 {

    public static IapManager2 instance = null;

    private final String logTag = "IAP_Activity";
    private final int apiVersion = 3;
    private final String itemType = "inapp";
    /**
     * Used both to launch the buy intent and to recognise its result in onActivityResult.
     */
    private final int requestCode = 1001;
    private final String skuFileName = "sku_data.txt";
    private final String developerPayload = "poker_purchase";
    private final String emptyValue = "";

    /**
     * Null until onServiceConnected sets it, and null again after onServiceDisconnected.
     */
    private com.android.a.a.a_2 billingService;
    private ServiceConnection serviceConnection;
    private String packageName;
    private Context context;

    private BooleanCallback supportCallback;
    private PurchaseListener purchaseListener;
    /**
     * Receives the server's product list; queryBackCallback below receives the response to a
     * posted purchase.
     */
    private DataCallback queryCallback;
    private DataCallback queryBackCallback;
    private IapServer iapServer;

    /**
     * Written on the support-check thread by supportCallback.
     */
    private boolean supported = false;
    /**
     * Owned product ids. addPurchased and loadPurchasedIds replace this list rather than edit it,
     * so a reference kept elsewhere goes stale.
     */
    private List<String> purchasedIds;
    /**
     * Filled only by loadStyleIds.
     */
    private List<String> styleProductIds = new ArrayList<String>();
    /**
     * Server query results keyed by productId, rebuilt from scratch on each successful query.
     */
    private Map<String, QueryIapDataBean> queryDataMap;
    /**
     * Owned items from billing restores, keyed by productId; recoverPurchases clears it before
     * each restore.
     */
    private Map<String, PurchaseData> purchaseDataMap;
    private Map<String, ProductTag> styleBeanMap;
    /**
     * Paging cursor for restorePurchases: null asks for the first page, and it returns to null
     * after the last page.
     */
    private String continuationToken;
    /**
     * Set only when a restore page comes back with response 0; recoverPurchases resets it and
     * reads it to choose between success and error.
     */
    private boolean restored = false;
    public static String keyStartFirst = "key_start_first";
    /**
     * Preference flag: a missing value (-1) or 0 means billing data must be fetched again; 1 means
     * a restore succeeded and the saved id list is used.
     */
    public static String keyPurchaseUpdated = "key_purchase_updated";
    /**
     * Holds the JSON array written by savePurchasedIds and read by loadPurchasedIds.
     */
    public static String keyPurchasedIds = "key_purchased_ids";
    public static String keyStyleList = "key_style_list";
    /**
     * Keeps the first occurrence of each id in its original order, e.g. [a, b, a, c] gives [a, b,
     * c], because HashSet.add returns false for an id already seen.
     */
    private List<String> removeDuplicates(List<String> ids)
    {
        Set<String> set = new HashSet<String>();
        List<String> noDups = new ArrayList<String>();
        for (String id : ids) {
            if (set.add(id))
            {
                noDups.add(id);
            }
        }
        return noDups;
    }
    /**
     * Private, so instances come only from getInstance; the billing service stays null here until
     * the connection callback fires.
     */
    private IapManager2() {
        queryDataMap = new HashMap<String, QueryIapDataBean>();
        purchaseDataMap = new HashMap<String, PurchaseData>();
        purchasedIds = new ArrayList<String>();
        styleBeanMap = new HashMap<String, ProductTag>();
        continuationToken = null;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Support is checked only once the binder arrives, so each connection starts the
                // whole load chain again.
                billingService = com.android.a.a.a_2.a_3.a(service);
                // check billing support
                checkBillingAsync();
            }
        };

        queryCallback = new DataCallback<QueryIapBean>() {
            @Override
            public void onSuccess(QueryIapBean queryIapBean) {
                // Cleared first so products absent from the latest response drop out of the map;
                // the owned list itself is only added to here.
                queryDataMap.clear();
                for (QueryIapDataBean bean : queryIapBean.list) {
                    queryDataMap.put(bean.productId, bean);
                }
                // Every product the server lists is treated as owned and merged into purchasedIds.
                addPurchased(queryDataMap.keySet());
            }

            @Override
            public void onFailure(String mesage) {

            }
        };
        // The response to postPurchase is ignored on both success and failure.
        queryBackCallback = new DataCallback<QueryIapBackBean>() {
            @Override
            public void onSuccess(QueryIapBackBean queryIapBean) {

            }

            @Override
            public void onFailure(String mesage) {

            }
        };

        supportCallback = new BooleanCallback() {
            @Override
            public void onResult(Boolean sup) {
                supported = sup;
                // When unsupported, nothing is loaded, and isPurchased answers from whatever the
                // list already holds.
                if (supported) {
                    // 非第一次进入 && 是否购买过更新
                    if (!isFirstLaunch(context) && isPurchaseUpdated(context)) {
                        // isFirstLaunch runs first and records the launch as a side effect, so
                        // isPurchaseUpdated is skipped on the very first launch; the cached list
                        // is used only after a restore has set the flag to 1.
                        loadPurchasedIds();
                    } else {
                        // First launch, or no successful restore yet: fetch from both the server
                        // and billing.
                        loadProducts();
                    }
                }
            }
        };

        // Keeps no state of its own; each request reads the server URL from preferences.
        iapServer = new IapServer();
    }

    /**
     * Synchronized so two threads cannot both see null and build separate instances.
     */
    public static synchronized IapManager2 getInstance() {
        if (instance == null) {
            instance = new IapManager2();
        }
        return instance;
    }

    public void bindBillingService(Context context) {
        // Kept for the singleton's lifetime and reused for preferences, resources and unbinding.
        this.context = context;
        this.packageName = this.context.getPackageName();
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limits the bind to the service inside the com.android.vending package.
        serviceIntent.setPackage("com.android.vending");
        this.context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindBillingService( ) {
        // Needs an earlier bindBillingService call, since context is only set there.
        context.unbindService(serviceConnection);
    }

    private void checkBillingAsync() {
        // The billing call blocks, so it runs on a new thread; supportCallback and any loading it
        // triggers also run on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkBillingSupport(supportCallback);
            }
        }).start();
    }

    private void checkBillingSupport(BooleanCallback callback) {
        try {
            // Only a response of 0 counts as supported; any other code, or a RemoteException,
            // reports false.
            int response = billingService.a(apiVersion, packageName, itemType);
            if (response == 0) {
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            callback.onResult(false);
        }
    }

    // 加载产品数据
    private void loadProducts() {
        // 网络获取之后的回调会初始化数据
        try {
            // The server request goes out first. The billing restore then runs synchronously on
            // this thread, so its ids are merged right away, while the server's ids come in
            // through queryCallback.
            iapServer.queryProducts(queryCallback);

            // 恢复购买数据
            restorePurchases();
            addPurchased(purchaseDataMap.keySet());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPurchasedIds() {
        try {
            String json = (String)PreferenceUtils.get(context, keyPurchasedIds, "");
            // The empty-string default covers a list that was never saved. An empty value clears
            // the list; otherwise the parsed list replaces it, and a parse failure is logged and
            // leaves the previous list in place.
            if (TextUtils.isEmpty(json)) {
                purchasedIds.clear();
            } else {
                Type listType = new TypeToken<ArrayList<String>>() {
                }.getType();
                purchasedIds = new Gson().fromJson(json, listType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Blocks on the billing binder; both callers already run on background threads.
     */
    private void restorePurchases() {
        try {
            Bundle ownedItems = billingService.a(apiVersion, packageName, itemType, continuationToken);
            // Only response 0 is processed; any other code leaves restored false and the token
            // unchanged.
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                // The three lists are read at the same index, so entry i of each describes one
                // owned item.
                ArrayList<String> ownedIds = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Absent on the last page, which sets the token back to null.
                continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String productId = ownedIds.get(i);
                    PurchaseData pData = new PurchaseData(productId, purchaseData, signature);
                    purchaseDataMap.put(productId, pData);
                }
                // Each further page recurses with the new token and merges into the same map, so
                // deeper pages finish before this page sets the flag below.
                if (continuationToken != null) {
                    restorePurchases();
                }
                // Marks that billing data was fetched, which lets later launches take the
                // loadPurchasedIds path.
                PreferenceUtils.put(context, keyPurchaseUpdated, 1);//购买项 更新过
                restored = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 是否购买
    public boolean isPurchased(String productId) {
        // Checks only the in-memory list, which stays empty until a load or purchase path fills
        // it.
        return purchasedIds.contains(productId);
    }

    public void purchase(String productId, final Activity activity, PurchaseListener listener) {
        // Kept in a shared field that startPurchaseFlow and onActivityResult report to, so a
        // second purchase replaces the listener of a pending one.
        this.purchaseListener = listener;
        PurchaseResult result = new PurchaseResult();
        // An id already owned fails at once on the caller's thread with code 1, without a billing
        // call.
        if (purchasedIds.contains(productId)) {
            result.message = context.getResources().getString(R.string.iap_pay_faild_purchased);
            result.resultCode = 1;
            purchaseListener.onFailure(result);
        } else {
            final String sku = productId;
            // The buy request blocks on the binder, so it runs on a new thread; failures from it
            // reach the listener on that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startPurchaseFlow(sku, activity);
                }
            }).start();
        }
    }

    private void startPurchaseFlow(String productId, Activity activity) {
        try {
            Bundle buyIntentBundle = billingService.a(apiVersion, packageName,
                productId, itemType, developerPayload);
            // A null BUY_INTENT gives code 4; binder and send errors give code 2.
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (pendingIntent != null) {
                // The outcome arrives in onActivityResult, matched by requestCode 1001.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                    new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
            } else {
                PurchaseResult result = new PurchaseResult();
                result.message = context.getResources().getString(R.string.iap_pay_failed_nogoods);
                result.resultCode = 4;
                purchaseListener.onFailure(result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            PurchaseResult result = new PurchaseResult();
            result.message = context.getResources().getString(R.string.iap_pay_failed_exception);
            result.resultCode = 2;
            purchaseListener.onFailure(result);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            PurchaseResult result = new PurchaseResult();
            result.message = context.getResources().getString(R.string.iap_pay_failed_exception);
            result.resultCode = 2;
            purchaseListener.onFailure(result);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so an activity can forward all of its
        // results here.
        if (requestCode == this.requestCode) {
            PurchaseResult result = new PurchaseResult();
            // -100 marks an absent extra; the value is only logged and does not change the
            // outcome.
            int responseCode = data.getIntExtra("RESPONSE_CODE", -100);
            Log.i("info","================================购买"+"resultCode="+resultCode+"RESPONSE_CODE="+responseCode);
            // Expects a non-null data intent whose INAPP_PURCHASE_DATA is a JSON string with a
            // productId field.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    JSONObject jo = new JSONObject(purchaseData);
                    String productId = jo.getString("productId");
                    List<String> newIds = new ArrayList<String>();
                    newIds.add(productId);
                    // The id is saved as owned before the server post, so a failed post does not
                    // undo the purchase locally.
                    addPurchased(newIds);

                    // The full purchase JSON is passed as the token argument, so the server
                    // receives it as the receipt.
                    PurchaseInfo purchaseInfo = IapProductIds.createSkuBean(productId, purchaseData, signature);
                    iapServer.postPurchase(purchaseInfo, queryBackCallback);
                    Log.v(logTag, "购买成功");
                    result.productId = productId;
                    result.message = context.getResources().getString(R.string.iap_pay_success);
                    result.purchaseData = purchaseData;
                    result.signature = signature;
                    // Success is reported through onStart with productId, purchaseData and
                    // signature; resultCode keeps its default.
                    purchaseListener.onStart(result);
                } catch (JSONException e) {
                    Log.v(logTag, "购买失败");
                    e.printStackTrace();
                    result.message = context.getResources().getString(R.string.iap_pay_failed_exception);
                    result.resultCode = 2;
                    purchaseListener.onFailure(result);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.v(logTag, "购买取消");
                result.message = context.getResources().getString(R.string.iap_pay_canceled);
                purchaseListener.onSuccess(result);
            }
        }
    }

    public void consumePurchase(String productId) {
        int response = -1;
        try {
            response = billingService.b(apiVersion, packageName, productId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * A null context or an absent flag counts as not updated; only a stored 1 returns true.
     */
    public static boolean isPurchaseUpdated(Context context) {
        if (context == null)
        {
            return false;
        }

        int hasPurchased  = (Integer)PreferenceUtils.get(context, keyPurchaseUpdated, -1);//购买项 更新过
        if(hasPurchased == -1)
        {
            return false;
        }
        return hasPurchased == 1;
    }
    /**
     * Returns true only on the call that finds keyStartFirst empty, and stores the version code
     * then, so later calls return false. A null context returns false without writing anything.
     */
    public static boolean isFirstLaunch(Context context) {
        if (context == null)
        {
            return false;
        }

        String appStartVersion  = (String)PreferenceUtils.get(context, keyStartFirst, "");
        if(TextUtils.isEmpty(appStartVersion)){
            PreferenceUtils.put(context, keyStartFirst, DeviceUtils.getVersionCode(context));
            return true;
        }

        return false;
    }

    public void recoverPurchases(final StatusCallback callback) {
        // Setting the flag to 0 first means a failed recovery sends the next launch back through
        // loadProducts.
        PreferenceUtils.put(context, keyPurchaseUpdated, 0);//购买项重置，等待恢复结果
        restored = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Emptied so that only items from this restore remain.
                purchaseDataMap.clear();
                restorePurchases();
                if (restored) {
                    // On success the owned list is rebuilt from billing data alone and saved that
                    // way, dropping ids that came earlier from the server query or preferences.
                    purchasedIds.clear();
                    addPurchased(purchaseDataMap.keySet());
                    // Each owned id maps to true; the callback runs on this background thread.
                    Map<String, Boolean> results = new HashMap<String, Boolean>();
                    for(String id : purchasedIds)
                    {
                        results.put(id, true);
                    }
                    callback.onResults(results);
                } else {
                    // Also reached when the billing call returns a non-zero code or throws, since
                    // both leave restored false.
                    callback.onError(context.getResources().getString(R.string.iap_recovery_failed));
                }
            }
        }).start();
    }

    // 添加购买数据并持久化
    private synchronized void addPurchased(Collection<String> ids) {
        // Synchronized because callers run on several threads: the support-check thread, the
        // recovery thread and the thread that delivers onActivityResult. Example: adding [a, b] to
        // [b, c] gives [b, c, a, b], which removeDuplicates reduces to [b, c, a] before saving.
        purchasedIds.addAll(ids);

        purchasedIds = removeDuplicates(purchasedIds);
        savePurchasedIds(purchasedIds);
    }

    private void queryProductDetails(ArrayList<String> productIds) {
        Bundle skuDetails = new Bundle();
        // The ids go in under ITEM_ID_LIST; each DETAILS_LIST entry is a JSON string with
        // productId and price.
        skuDetails.putStringArrayList("ITEM_ID_LIST", productIds);
        try {
            Bundle querySkus = billingService.a(apiVersion, packageName, itemType, skuDetails);
            int response = querySkus.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList = querySkus.getStringArrayList("DETAILS_LIST");
                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    String productId = object.getString("productId");
                    String price = object.getString("price");
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void writeSkuDataToSdcard(String jsonString) {
        // if sdcard path exists
        if (isExternalStorageMounted()) {
            BufferedWriter buf;
            try {
                // FileWriter opens in append mode, so each call adds an entry followed by a blank
                // line; nothing is written when storage is not mounted.
                File f = new File("/storage/emulated/0/", skuFileName);
                buf = new BufferedWriter(new FileWriter(f, true));
                buf.write(jsonString + "\n\n");
                buf.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void savePurchasedIds(List<String> ids)
    {
        // Stored as a JSON array string, the format loadPurchasedIds parses back.
        String s = new Gson().toJson(ids);
        PreferenceUtils.put(context, keyPurchasedIds, s);
    }

    public void loadStyleIds()
    {
        // Cleared first, so an empty preference leaves no style ids.
        styleProductIds.clear();
        String s = (String)PreferenceUtils.get(context, keyStyleList, "");
        if (!TextUtils.isEmpty(s))
        {
            // keyStyleList holds StyleListBean JSON; each entry of its data list adds its
            // productId, in order.
            StyleListBean data = new Gson().fromJson(s, StyleListBean.class);
            for (StyleBean bean: data.data)
            {
                styleProductIds.add(bean.productId);
            }
        }
    }
    private void writeDataFile(String content) {
        FileOutputStream out = null;
        BufferedWriter writer = null;
        try {
            // MODE_PRIVATE replaces any earlier data.txt in the app's internal files instead of
            // appending.
            out = context.openFileOutput("data.txt", Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(out));
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    // Closing the writer also closes the wrapped stream.
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String readDataFile() {
        FileInputStream in = null;
        BufferedReader reader = null;
        StringBuilder content = new StringBuilder();
        try {
            in = context.openFileInput("data.txt");
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            // Lines are joined with no separator, so line breaks in the file are lost; a missing
            // file is logged and yields the empty string.
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }

    public boolean isSupported() {
        // False until the background support check reports success after the service connects.
        return supported;
    }
}
