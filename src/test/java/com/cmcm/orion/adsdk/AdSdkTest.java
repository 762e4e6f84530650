package com.cmcm.orion.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cmcm.orion.utils.HttpUtils;
import com.cmcm.utils.threading.pegasus.PegasusReporter;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The ad SDK core: HTTP with redirects, and Pegasus offer reports to the collector at the setting. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    private HttpServer server;
    private final List<String> posts = new CopyOnWriteArrayList<>();
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/start", exchange -> {
            exchange.getResponseHeaders().add("Location", base + "/final");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/final", exchange -> {
            byte[] out = "landed".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.createContext("/offer/", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AdSdk.init(RuntimeEnvironment.getApplication(), "pub-1");
        AdSdk.putSetting("server_url", base);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void syncGetFollowsARedirect() {
        HttpUtils.HttpResponse2 response = HttpUtils.syncGet(base + "/start");
        assertNull(response.exceptionName);
        assertEquals(200, response.statusCode);
        assertEquals("landed", response.content);
    }

    @Test
    public void pegasusClickReportCarriesTheClickAction() throws Exception {
        PegasusReporter.reportClick("pos-9", new PegasusReporter.OfferInfo("pl", "com.example.app", "", 1), "offer-1");
        for (int i = 0; i < 250 && posts.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, posts.size());
        JSONObject root = new JSONObject(posts.get(0));
        assertEquals("pegasus", root.getString("logType"));
        assertEquals("pub-1", root.getJSONObject("header").getString("mid"));
        JSONObject item = root.getJSONArray("body").getJSONObject(0);
        assertEquals(PegasusReporter.ACTION_CLICK, item.getString("ac"));
        assertEquals("pos-9", item.getString("posid"));
        assertTrue(item.getString("attach").length() > 0);
    }
}
