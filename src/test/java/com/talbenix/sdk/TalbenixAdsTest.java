package com.talbenix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The Talbenix ad load: frequency check, request to the ad server at the setting, installed-app filter. */
@RunWith(RobolectricTestRunner.class)
public class TalbenixAdsTest {

    private HttpServer server;
    private final List<String> bodies = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/adserver/v1/promote/ads/sdk/v4", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = ("[{\"title\":\"Puzzle\",\"cover_url\":\"http://127.0.0.1/c.jpg\",\"package_name\":\"com.example.puzzle\"},"
                    + "{\"title\":\"Installed\",\"cover_url\":\"http://127.0.0.1/d.jpg\",\"package_name\":\"" + RuntimeEnvironment.getApplication().getPackageName() + "\"}]")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("talbenix_sp_sdk", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        TalbenixSdk.getInstance().init(app);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static class Result implements AdListener {
        List<AdInfo> ads;
        AdException error;

        @Override public void onAdLoaded(AdInfo ad, String placementId) { }
        @Override public void onAdFailed(AdException e, String placementId) { error = e; }
        @Override public void onAdsLoaded(List<AdInfo> list, String placementId) { ads = list; }
        @Override public void onAdClicked(AdInfo ad, String placementId) { }

        void await() throws InterruptedException {
            for (int i = 0; i < 200 && ads == null && error == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void adsFromTheServerReachTheListenerWithoutInstalledApps() throws Exception {
        Result result = new Result();
        new AdManager(app, "placement-1", 5).setListener(result);
        result.await();
        assertNull(result.error);
        assertEquals(1, result.ads.size());
        assertEquals("Puzzle", result.ads.get(0).getTitle());
        assertEquals("http://127.0.0.1/c.jpg", result.ads.get(0).getCoverUrl());
        assertEquals(1, bodies.size());
        assertEquals("placement-1", new org.json.JSONObject(bodies.get(0)).getString("placement_id"));
    }

    @Test
    public void aRequestInsideTheFrequencyWindowIsRefused() throws Exception {
        app.getSharedPreferences("talbenix_sp_sdk", Context.MODE_PRIVATE).edit()
                .putLong("lastRequestTime", System.currentTimeMillis() - 5000).commit();
        Result result = new Result();
        new AdManager(app, "placement-1", 5).setListener(result);
        result.await();
        assertSame(AdException.LOAD_TOO_FREQUENT, result.error);
        assertEquals(0, bodies.size());
    }
}
