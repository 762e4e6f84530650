package com.camera360.pgadvsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.renbenix.LooperWait.waitFor;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.advconfigdata.callback.AdvLoadCallback;
import us.renbenix.advsdk.api.AdInfo;

/** Self-served ads of the home banner placement, from an ad server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PgAdLoaderTest {
    private HttpServer server;
    private String base;
    private volatile int adsStatus = 200;
    private final List<String> queries = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/api/v1/getAds", exchange -> {
            synchronized (queries) {
                queries.add(exchange.getRequestURI().getQuery());
            }
            byte[] body = ("{\"data\":[{\"title\":\"Self ad\",\"loadSDK\":0,\"button\":{\"text\":\"Get it\"},"
                    + "\"image\":{\"url\":\"" + base + "/img/ad.png\"},\"clickUrl\":\"" + base + "/c\"},"
                    + "{\"title\":\"Network ad\",\"loadSDK\":1,\"placementId\":\"fb1\"}]}").getBytes("UTF-8");
            exchange.sendResponseHeaders(adsStatus, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/img/", exchange -> {
            byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        PgAdManager.getInstance().init(app, base);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private final AdvLoadCallback<AdInfo> callback = new AdvLoadCallback<AdInfo>() {
        @Override
        public void onAdFailed(String message) {
            results.add("failed");
        }

        @Override
        public void onAdLoaded(AdInfo ad, int index) {
            results.add(ad);
        }

        @Override
        public void onAdClicked(AdInfo ad) {
        }
    };

    @Test
    public void bannerLoadsASelfServedAdAndCachesItsImage() throws Exception {
        PgAdLoader loader = PgAdManager.getInstance().getBanner(app, 1);

        loader.requestAd(callback);
        waitFor(() -> !results.isEmpty());

        AdInfo ad = (AdInfo) results.get(0);
        assertEquals("Self ad", ad.getTitle());
        assertEquals("Get it", ad.getCallToAction());
        assertEquals(0, ad.getAdSource());
        assertEquals("placementId=1", queries.get(0));
        assertEquals(ad, loader.getCachedAd());
        assertFalse(loader.isImageCached(ad));

        List<String> loaded = new ArrayList<>();
        loader.loadImage(ad.getImageUrl(), new AdvDownLoadLisenter() {
            public void onLoadSuccess(String url, String filePath) {
                loaded.add(filePath);
            }

            public void onLoadProgress(String url, int current) {
            }

            public void onLoadFailed(String url, int code, String msg) {
                loaded.add("failed");
            }
        });
        waitFor(() -> !loaded.isEmpty());
        assertEquals(loader.getImagePath(ad.getImageUrl()), loaded.get(0));
        assertTrue(loader.isImageCached(ad));
    }

    @Test
    public void serverErrorFailsTheRequest() throws Exception {
        adsStatus = 500;
        PgAdManager.getInstance().getBanner(app, 1).requestAd(callback);
        waitFor(() -> !results.isEmpty());
        assertEquals("failed", results.get(0));
    }
}
