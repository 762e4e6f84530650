package us.renbenix.adaltamob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talbenix.sdk.AdInfo;
import com.talbenix.sdk.TalbenixSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import us.renbenix.advconfigdata.loader.AdvAdListener;
import us.renbenix.advconfigdata.loader.AdvLoadCallback;

/** Talbenix ads, as the app loads them: started by MyApplication, loaded through the banner loader. */
@RunWith(RobolectricTestRunner.class)
public class TalbenixAdsTest {

    @Test
    public void adsFromTheServerReachTheLoaderAndARequestInsideTheWindowIsRefused() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        List<String> tokens = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/adserver/v1/promote/ads/sdk/v4", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            tokens.add(exchange.getRequestHeaders().getFirst("token"));
            byte[] out = ("[{\"title\":\"Puzzle\",\"cover_url\":\"http://127.0.0.1/c.jpg\",\"package_name\":\"com.example.puzzle\"},"
                    + "{\"title\":\"No cover\",\"package_name\":\"com.example.nocover\"},"
                    + "{\"title\":\"Installed\",\"cover_url\":\"http://127.0.0.1/d.jpg\",\"package_name\":\""
                    + RuntimeEnvironment.getApplication().getPackageName() + "\"}]").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(Looper.getMainLooper()).idle();
            Context sdkContext = TalbenixSdk.getInstance().getAppContext();
            assertNotNull("MyApplication starts the SDK", sdkContext);
            sdkContext.getSharedPreferences("talbenix_sp_sdk", Context.MODE_PRIVATE).edit()
                    .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();

            TalbenixAdLoader loader = TalbenixAdManager.getInstance().getBanner(app, 1);
            List<AdInfo> shown = new CopyOnWriteArrayList<>();
            List<String> status = new CopyOnWriteArrayList<>();
            loader.setLoadCallback(new AdvLoadCallback() {
                @Override public void onSuccess() { status.add("ok"); }
                @Override public void onFailed() { status.add("failed"); }
            });
            loader.loadAd(new AdvAdListener<AdInfo>() {
                @Override public void onAdLoaded(AdInfo ad, int index) { shown.add(ad); }
                @Override public void onAdClicked(AdInfo ad) { }
            });
            await(() -> !status.isEmpty() && !shown.isEmpty());
            assertEquals("ok", status.get(0));
            assertEquals("Puzzle", shown.get(0).getTitle());
            assertEquals("http://127.0.0.1/c.jpg", loader.getCurrentAd().getCoverUrl());
            assertEquals(TalbenixConfig.APP_ID, new JSONObject(bodies.get(0)).getString("placement_id"));
            assertEquals("YOUR_TALBENIX_APP_KEY", tokens.get(0));

            loader.reset();
            loader.load();
            await(() -> status.size() == 2);
            assertEquals("failed", status.get(1));
            assertEquals(1, bodies.size());
        } finally {
            server.stop(0);
        }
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
