package us.renbenix.adaltamob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talbenix.sdk.TalbenixSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import us.renbenix.advconfigdata.Interface.AdvStaticsticInterface;
import us.renbenix.advconfigdata.Statictis.AdvStaticsticManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.advconfigdata.loader.AdvLoadCallback;
import us.renbenix.matrix.R;
import us.renbenix.matrix.view.HomeTopAdvView;
import us.renbenix.matrix.view.banner.TalbenixBannerAd;

/** Talbenix ads as the app loads them: the SDK started by MyApplication, ads from the ad server at the setting. */
@RunWith(RobolectricTestRunner.class)
public class TalbenixAdsTest {

    private HttpServer server;
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private final List<String> tokens = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/adserver/v1/promote/ads/sdk/v4", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            tokens.add(exchange.getRequestHeaders().getFirst("token"));
            reply(exchange, 200, ("[{\"title\":\"Puzzle\",\"cover_url\":\"" + base + "/c.png\",\"package_name\":\"com.example.puzzle\"},"
                    + "{\"title\":\"No cover\",\"package_name\":\"com.example.nocover\"},"
                    + "{\"title\":\"Installed\",\"cover_url\":\"" + base + "/d.png\",\"package_name\":\""
                    + RuntimeEnvironment.getApplication().getPackageName() + "\"}]").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/c.png", exchange -> reply(exchange, 200, png.toByteArray()));
        server.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Context sdkContext = TalbenixSdk.getInstance().getAppContext();
        assertNotNull("MyApplication starts the SDK", sdkContext);
        sdkContext.getSharedPreferences("talbenix_sp_sdk", Context.MODE_PRIVATE).edit().putString("server_url", base).remove("lastRequestTime").commit();
        AdvStaticsticManager.GetInstance().SetStaticInterface(new AdvStaticsticInterface() {
            @Override public void ReportBDNoKey(String id, String label) { events.add(id + ":" + label); }
            @Override public void ReportBD(String id, String key, String value) { }
            @Override public void ReportBD(String id, String label, String key, String value) { }
            @Override public void ReportU(String id) { }
            @Override public void ReportU(String id, int value) { }
            @Override public void ReportU(String id, String label) { }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, byte[] out) throws java.io.IOException {
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    @Test
    public void adListFromTheServerReachesTheHomeBanner() throws Exception {
        FrameLayout container = new FrameLayout(app);
        AdvItem item = new AdvItem();
        item.advId = "adv-7";
        TalbenixBannerAd banner = new TalbenixBannerAd(app, container, item);
        banner.isAdReady();
        await(() -> container.getChildCount() == 1);

        assertTrue(container.getChildAt(0) instanceof HomeTopAdvView);
        assertEquals("Puzzle", ((TextView) container.findViewById(R.id.banner_text)).getText().toString());
        assertEquals("home_banner_talbenix_show:adv-7+", events.get(0));
        assertEquals(1, bodies.size());
        JSONObject request = new JSONObject(bodies.get(0));
        assertEquals(TalbenixConfig.APP_ID, request.getString("placement_id"));
        assertEquals(app.getPackageName(), request.getString("app_pkg"));
        assertEquals("YOUR_TALBENIX_APP_KEY", tokens.get(0));
    }

    @Test
    public void aRequestInsideTheFrequencyWindowIsRefused() throws Exception {
        TalbenixSdk.getInstance().getAppContext().getSharedPreferences("talbenix_sp_sdk", Context.MODE_PRIVATE).edit()
                .putLong("lastRequestTime", System.currentTimeMillis() - 5000).commit();
        TalbenixAdLoader loader = TalbenixAdManager.getInstance().getBanner(app, 1);
        List<String> status = new CopyOnWriteArrayList<>();
        loader.setLoadCallback(new AdvLoadCallback() {
            @Override public void onSuccess() { status.add("ok"); }
            @Override public void onFailed() { status.add("failed"); }
        });
        loader.reset();
        loader.load();
        await(() -> !status.isEmpty());
        assertEquals("failed", status.get(0));
        assertEquals(0, bodies.size());
    }

    interface Check {
        boolean ok();
    }

    static void await(Check check) throws InterruptedException {
        for (int i = 0; i < 250 && !check.ok(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(check.ok());
    }
}
