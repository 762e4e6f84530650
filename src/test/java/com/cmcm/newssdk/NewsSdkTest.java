package com.cmcm.newssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cmcm.newssdk.init.DmcConfig;
import com.cmcm.newssdk.onews.loader.BaseNewsTask;
import com.cmcm.newssdk.onews.loader.LoadResult2;
import com.cmcm.newssdk.onews.loader.NewsLoader;
import com.cmcm.newssdk.onews.loader.RemoteLoader;
import com.cmcm.newssdk.onews.loader.SequenceRequest;
import com.cmcm.newssdk.onews.model.ActionFlags;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.convert.StatsReporter;
import com.cmcm.newssdk.onews.report.ImpressionTracker;
import com.cmcm.newssdk.onews.storage.NewsStorage;
import com.cmcm.newssdk.onews.storage.ONewsProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import us.renbenix.matrix.model.application.MyApplication;

/**
 * The news SDK as the app starts it (MyApplication.onCreate runs initSDK), with its news and report
 * servers at the address of the app's news config.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsSdkTest {
    private HttpServer server;
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();
    private volatile int freshStatus = 200;
    /** The SDK's singletons outlive each test's app, so every test reads and writes its own scenario. */
    private static byte category = 10;
    private final ONewsScenario scenario = ONewsScenario.createDefault(category++);

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", java.net.URI.create(NewsSdk.INSTANCE.getNewsHost()).getPort()), 0);
        server.createContext("/news/fresh", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(query);
            if (freshStatus != 200) {
                answer(exchange, freshStatus, "{}");
            } else if (query.contains("act=2")) {
                answer(exchange, 200, page("p3", "c3", "c4"));
            } else {
                answer(exchange, 200, page("p2", "c1", "c2"));
            }
        });
        server.createContext("/news/report", exchange -> {
            reports.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, 200, "{\"ret\":0}");
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void initSdkAppliesItsConfigAtAppStart() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // the shipped config (assets/news_sdk_config.json): product 1100, types 0x01|0x02|0x40 and
        // 0x02|0x08|0x10, news and reports from this machine
        assertEquals("1100", NewsSdk.INSTANCE.getProductId());
        assertEquals("en_US", NewsSdk.INSTANCE.getONewsLanguage());
        assertEquals("0x43", NewsSdk.INSTANCE.getSupportedCType());
        assertEquals("0x1a", NewsSdk.INSTANCE.getSupportedActionAsString());
        // action codes are hex: 0x10 is among 0x02|0x08|0x10, 0x20 is not
        assertTrue(ActionFlags.isSupported("0x10"));
        assertFalse(ActionFlags.isSupported("0x20"));
        assertTrue(NewsSdk.INSTANCE.getNewsHost().startsWith("http://127.0.0.1:"));
        assertEquals(NewsSdk.INSTANCE.getNewsHost() + "news/report", NewsSdk.INSTANCE.getNewsReportHost());
        // the storage provider answers under the authority the SDK builds its URIs with
        assertEquals(app.getPackageName(), ONewsProvider.authority);
        ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(ONewsProvider.scenarioUri);
        assertNotNull(client);
        client.close();
        // the cloud-config receiver is registered
        app.sendBroadcast(new Intent(DmcConfig.CLOUD_UPDATE_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(DmcConfig.getInstance(app).isEnabled());
    }

    @Test
    public void firstAndNextPageAreLoadedStoredAndReadBackThroughTheProvider() throws Exception {
        LoadResult2 first = load(new SequenceRequest(scenario), new RemoteLoader(scenario).loadInitial());
        assertEquals(ids("c1", "c2"), ids(first.getItems()));
        String firstQuery = requests.poll(5, TimeUnit.SECONDS);
        assertTrue(firstQuery, firstQuery.contains("act=1") && firstQuery.contains("ctype=0x43")
                && firstQuery.contains("scenario=" + scenario.getTableId()));

        LoadResult2 next = load(new RemoteLoader(scenario).loadMore());
        assertEquals(ids("c3", "c4"), ids(next.getItems()));
        String nextQuery = requests.poll(5, TimeUnit.SECONDS);
        // the next page continues from the offset the first page's header stored
        assertTrue(nextQuery, nextQuery.contains("act=2") && nextQuery.contains("offset=p2"));

        assertEquals(ids("c1", "c2", "c3", "c4"),
                ids(NewsStorage.getInstance().getNewsAfterSeq(scenario, Integer.MIN_VALUE, -1)));
        assertEquals("p3", NewsStorage.getInstance().getHeader(scenario).getOffset());
    }

    @Test
    public void previewNewsAreTheFirstItemsOfTheSdksScenario() throws Exception {
        final List<NewsItem> preview = new ArrayList<NewsItem>();
        final boolean[] called = new boolean[1];
        List<ONewsScenario> supported = NewsSdk.INSTANCE.getSupportedScenario();
        NewsSdk.INSTANCE.setSupportedScenario(java.util.Collections.singletonList(scenario));
        try {
            NewsSdk.INSTANCE.getPreviewNews(1, new NewsSdk.NewsLoaderCallback() {
                @Override
                public void generatePreviewNews(List<NewsItem> items) {
                    preview.addAll(items);
                    called[0] = true;
                }
            });
            long end = System.currentTimeMillis() + 10000;
            while (!called[0] && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } finally {
            NewsSdk.INSTANCE.setSupportedScenario(supported);
        }
        assertEquals(ids("c1"), ids(preview));
        assertTrue(requests.poll(5, TimeUnit.SECONDS).contains("scenario=" + scenario.getTableId()));
    }

    @Test
    public void aServerErrorLeavesTheCachedListInPlace() throws Exception {
        load(new SequenceRequest(scenario), new RemoteLoader(scenario).loadInitial());
        freshStatus = 500;
        LoadResult2 refreshed = load(new SequenceRequest(scenario), new RemoteLoader(scenario).loadNew());
        assertTrue(requests.poll(5, TimeUnit.SECONDS).contains("act=1"));
        assertTrue(requests.poll(5, TimeUnit.SECONDS).contains("act=3"));
        assertEquals(ids("c1", "c2"), ids(refreshed.getItems()));
        assertEquals(ids("c1", "c2"), ids(NewsStorage.getInstance().getNewsAfterSeq(scenario, Integer.MIN_VALUE, -1)));
    }

    @Test
    public void withoutANetworkTheServerIsNotAskedAndTheCacheStays() throws Exception {
        load(new SequenceRequest(scenario), new RemoteLoader(scenario).loadInitial());
        requests.clear();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            Shadows.shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        LoadResult2 refreshed = load(new SequenceRequest(scenario), new RemoteLoader(scenario).loadNew());
        assertEquals(ids("c1", "c2"), ids(refreshed.getItems()));
        assertTrue(requests.isEmpty());
    }

    @Test
    public void aReportIsPostedToTheReportHost() throws Exception {
        load(new SequenceRequest(scenario), new RemoteLoader(scenario).loadInitial());
        StatsReporter.reportScenarioCount(scenario, 7);
        String report = reports.poll(10, TimeUnit.SECONDS);
        assertNotNull("no report arrived", report);
        String body = URLDecoder.decode(report, "UTF-8");
        assertTrue(body, body.startsWith("POST "));
        assertTrue(body, body.contains("pid=1100") && body.contains("upack=u-p2"));
        assertTrue(body, body.contains("\"scenario\":\"" + scenario.getTableId() + "\"") && body.contains("\"dwelltime\":\"7\""));
    }

    @Test
    public void theImpressionTrackerReportsAnItemsFirstShowAndClickOnce() throws Exception {
        load(new SequenceRequest(scenario), new RemoteLoader(scenario).loadInitial());
        NewsItem item = NewsStorage.getInstance().getNewsByContentId(scenario, "c1").get(0);
        ImpressionTracker tracker = new ImpressionTracker(scenario);
        tracker.trackShow(item);
        tracker.trackShow(item);
        tracker.trackClick(item);
        tracker.flushAndReport();

        List<String> bodies = new ArrayList<String>();
        for (int n = 0; n < 2; n++) {
            String report = reports.poll(10, TimeUnit.SECONDS);
            assertNotNull("report " + n + " missing", report);
            bodies.add(URLDecoder.decode(report, "UTF-8"));
        }
        String all = bodies.toString();
        assertTrue(all, all.contains("\"act\":\"1\"") && all.contains("\"act\":\"2\""));
        assertEquals(all, 2, all.split("\"contentid\":\"c1\"", -1).length - 1);
        assertTrue(all, all.contains("upack=u-p2"));
        // the answered impression report counts the show in storage
        long end = System.currentTimeMillis() + 10000;
        while (NewsStorage.getInstance().getNewsByContentId(scenario, "c1").get(0).getStimes() == 0
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, NewsStorage.getInstance().getNewsByContentId(scenario, "c1").get(0).getStimes());
    }

    /** Runs the loader as the feed screens do and waits for its result on the main thread. */
    private static LoadResult2 load(BaseNewsTask... tasks) throws Exception {
        final LoadResult2[] result = new LoadResult2[1];
        new NewsLoader() {
            @Override
            protected void onPostExecute(Object r) {
                result[0] = (LoadResult2) r;
            }
        }.execute((Object[]) tasks);
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull("loader did not finish", result[0]);
        return result[0];
    }

    private static String page(String offset, String... ids) {
        StringBuilder data = new StringBuilder();
        for (String id : ids) {
            data.append(data.length() == 0 ? "" : ",").append("{\"contentid\":\"").append(id)
                    .append("\",\"ctype\":\"0x01\",\"title\":\"Title ").append(id)
                    .append("\",\"summary\":\"\",\"pubtime\":\"1700000000\",\"display\":\"0x02\",\"url\":\"http://127.0.0.1/")
                    .append(id).append("\",\"action\":\"0x02\"}");
        }
        return "{\"ret\":0,\"msg\":\"ok\",\"stime\":\"1700000100\",\"count\":" + ids.length + ",\"offset\":\"" + offset
                + "\",\"ttl\":600,\"reset\":\"0\",\"upack\":\"u-" + offset + "\",\"data\":[" + data + "]}";
    }

    private static List<String> ids(String... ids) {
        List<String> list = new ArrayList<String>();
        for (String id : ids) {
            list.add(id);
        }
        return list;
    }

    private static List<String> ids(List<NewsItem> items) {
        List<String> list = new ArrayList<String>();
        for (NewsItem item : items) {
            list.add(item.getContentId());
        }
        return list;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
