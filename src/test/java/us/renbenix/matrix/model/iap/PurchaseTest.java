package us.renbenix.matrix.model.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.a.a.a_2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import us.renbenix.image.PhotoEditActivity;
import us.renbenix.image.PhotoEffectTestAccess;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.advunlock.MarketLoginManager;
import us.renbenix.matrix.model.advunlock.UnlockAdvManager;
import us.renbenix.matrix.model.iap.advvideo.EditPerchaseDialog;
import us.renbenix.matrix.model.iap.callback.StatusCallback;
import us.renbenix.matrix.model.settings.PreferenceUtils;
import us.renbenix.matrix.ui.activity.MatrixResultActivity;

/**
 * The purchase gate of product 4 (the fourth effect), buying it through billing,
 * unlocking it by installing the advertised app, and restoring purchases.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {

    private static final String AD_PACKAGE = "com.example.unlockgame";

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private String serverList = "[]";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            if (path.equals("/api/ad/incent")) {
                reply(exchange, "{\"status\":200,\"message\":\"ok\",\"data\":{\"ads\":[{\"id\":\"ad7\",\"pkgName\":\""
                        + AD_PACKAGE + "\",\"image\":{\"url\":\"" + base + "/ad.png\"},\"link\":\"" + base
                        + "/app\",\"click\":[]}]}}");
            } else if (path.equals("/mb_aduserlogin.json")) {
                reply(exchange, "{\"code\":1000,\"data\":{\"token\":\"tok42\"}}");
            } else if (path.equals("/api/pay/get")) {
                reply(exchange, "{\"status\":200,\"message\":\"ok\",\"data\":{\"list\":" + serverList + "}}");
            } else {
                reply(exchange, "{\"status\":200,\"message\":\"ok\",\"data\":{}}");
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        PreferenceUtils.put(app, "unlock_ads_url", base + "/api/ad/incent");
        PreferenceUtils.put(app, "iap_server_url", base);
        PreferenceUtils.put(app, "market_server_url", base);
        // Fresh managers that read the settings above (the app's singletons live for the process).
        ReflectionHelpers.setStaticField(UnlockAdvManager.class, "instance", null);
        IapManager2.instance = null;
        ReflectionHelpers.setStaticField(MarketLoginManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Fetches the incentive ads, which binds the advertised app to product 4. */
    private void bindUnlockAd() throws Exception {
        UnlockAdvManager.getInstance().requestUnlockAds();
        PhotoEffectTestAccess.await(() -> UnlockAdvManager.getInstance().findBoundAdv("4") != null);
        assertEquals(AD_PACKAGE, UnlockAdvManager.getInstance().findBoundAdv("4").getPkgName());
    }

    /** The effect screen with the fourth of the shipped effects tapped. */
    private PhotoEditActivity editorOnProductFour() throws Exception {
        PhotoEditActivity activity = PhotoEffectTestAccess.openEditor();
        RecyclerView list = activity.findViewById(R.id.effect_pick_rv);
        list.measure(0, 0);
        list.layout(0, 0, 720, 200);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        // lays out a dialog it opens (its views post their click debounce once attached)
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return activity;
    }

    private static boolean opensResult(PhotoEditActivity activity) {
        activity.findViewById(R.id.effect_pick_save_rl).performClick();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && MatrixResultActivity.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theGateRefusesTheLockedEffectUntilTheAdvertisedAppIsInstalled() throws Exception {
        PhotoEffectTestAccess.installEffects();
        bindUnlockAd();
        assertFalse(IapProductIds.isProductAvailable(4));
        // Other effects are free.
        assertTrue(IapProductIds.isProductAvailable(3));

        PhotoEditActivity activity = editorOnProductFour();
        EditPerchaseDialog dialog = (EditPerchaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No billing on this machine: only the install offer is shown.
        assertEquals(View.GONE, dialog.findViewById(R.id.perchase_button).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ad_button).getVisibility());
        assertFalse(opensResult(activity));

        // The install button marks the click and routes the ad's link; once the app is installed
        // the product is unlocked, and stays so.
        dialog.findViewById(R.id.ad_button).performClick();
        // butterknife's click debounce is shared by all views until the looper runs again
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        PackageInfo info = new PackageInfo();
        info.packageName = AD_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(IapProductIds.isProductAvailable(4));
        assertTrue(UnlockAdvManager.getInstance().isInUnlockHistory("4"));
        assertTrue(opensResult(activity));
    }

    /** Billing as the test answers it: supported, owning the given items, buy intents for any item. */
    private static class TestBilling extends a_2.a_3 {
        final ArrayList<String> owned = new ArrayList<>();
        final Context context;

        TestBilling(Context context) {
            this.context = context;
        }

        @Override
        public int a(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle a(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            for (String id : owned) {
                data.add("{\"productId\":\"" + id + "\"}");
                signatures.add("sig");
            }
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent("buy." + sku), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            return bundle;
        }

        @Override
        public int b(int apiVersion, String packageName, String purchaseToken) {
            return 0;
        }
    }

    private TestBilling connectBilling() throws Exception {
        TestBilling billing = new TestBilling(app);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        bind.setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"), billing);
        IapManager2.getInstance().bindBillingService(app);
        PhotoEffectTestAccess.await(() -> IapManager2.getInstance().isSupported());
        return billing;
    }

    private static void billingResult(Activity activity, int resultCode, Intent data) {
        ReflectionHelpers.callInstanceMethod(activity, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 1001),
                ReflectionHelpers.ClassParameter.from(int.class, resultCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
    }

    @Test
    public void aCompletedPurchaseUnlocksTheEffectAndACancelledOneDoesNot() throws Exception {
        PhotoEffectTestAccess.installEffects();
        bindUnlockAd();
        connectBilling();

        final PhotoEditActivity activity = editorOnProductFour();
        EditPerchaseDialog dialog = (EditPerchaseDialog) ShadowDialog.getLatestDialog();
        TextView buy = (TextView) dialog.findViewById(R.id.perchase_button);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals(activity.getString(R.string.edit_buy_text) + "$0.99", buy.getText().toString());

        // Buy: billing's buy intent is started for request 1001.
        buy.performClick();
        PhotoEffectTestAccess.await(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        billingResult(activity, Activity.RESULT_CANCELED, new Intent());
        assertFalse(IapProductIds.isProductAvailable(4));
        assertFalse(opensResult(activity));

        Intent paid = new Intent();
        paid.putExtra("RESPONSE_CODE", 0);
        paid.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"filter_4_1\",\"purchaseToken\":\"token1\"}");
        paid.putExtra("INAPP_DATA_SIGNATURE", "sig1");
        billingResult(activity, Activity.RESULT_OK, paid);
        assertTrue(IapManager2.getInstance().isPurchased("filter_4_1"));
        assertTrue(IapProductIds.isProductAvailable(4));
        assertTrue(opensResult(activity));
        // The purchase is reported to the server.
        PhotoEffectTestAccess.await(() -> requests.stream().anyMatch(r -> r.startsWith("POST /api/pay/save") && r.contains("productId=filter_4_1")));
    }

    @Test
    public void restoreReadsTheOwnedItemsAndTheServersList() throws Exception {
        serverList = "[{\"productId\":\"style_2\",\"title\":\"Style\"}]";
        TestBilling billing = connectBilling();
        // The server's list is read once billing is there.
        PhotoEffectTestAccess.await(() -> IapManager2.getInstance().isPurchased("style_2"));
        assertFalse(IapManager2.getInstance().isPurchased("filter_4_1"));

        billing.owned.add("filter_4_1");
        final List<Map<String, Boolean>> results = new CopyOnWriteArrayList<>();
        new IapManager().restorePurchases(new StatusCallback() {
            @Override
            public void onResults(Map<String, Boolean> statuses) {
                results.add(statuses);
            }

            @Override
            public void onError(String message) {
            }
        });
        PhotoEffectTestAccess.await(() -> !results.isEmpty());
        assertEquals(Boolean.TRUE, results.get(0).get("filter_4_1"));
        assertTrue(IapProductIds.isProductAvailable(4));
        assertNull(results.get(0).get("other"));
    }

    @Test
    public void marketLoginPostsItsFormAndOpensTheStorePageWithItsToken() throws Exception {
        MarketLoginManager market = MarketLoginManager.getInstance();
        market.openMainPage();
        // Nothing opens before the login.
        assertNull(shadowOf(app).getNextStartedActivity());
        market.login();
        PhotoEffectTestAccess.await(() -> market.isLoggedIn());
        assertTrue(requests.contains("POST /mb_aduserlogin.json"));
        market.openMainPage();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("us.renbenix.camera360family.webview.WebViewActivity", page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/mb_tomainindex.html?token=tok42",
                page.getStringExtra("web_view_url"));
    }
}
