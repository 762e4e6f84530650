package us.renbenix.advconfigdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.renbenix.LooperWait.waitFor;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.advconfigdata.Interface.AdvStaticsticInterface;
import us.renbenix.advconfigdata.Statictis.AdvStaticsticManager;
import us.renbenix.advconfigdata.Utils.AdvPrefUtil;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.interaction.UrlHandlerFactory;
import us.renbenix.matrix.model.application.StormAdvConfig;

/** The ad configuration as MyApplication sets it up, fetched from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AdvConfigTest {
    private static final String GUID = "10b0f4d61c771f6c7611782883e3e12d";
    private static final String ROUTED = "87924f752153c5ba29d47cbb868f7ff7";
    private static final String CLOSE = "5d41402abc4b2a76b9719d911017c592";
    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/adv/config", exchange -> {
            synchronized (requests) {
                requests.add(exchange.getRequestURI().getQuery());
            }
            byte[] body;
            try {
                body = config().toString().getBytes("UTF-8");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AdvPrefUtil.getInstance().putString(StormAdvConfig.KEY_SERVER_URL,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/adv/config");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static JSONObject ad(String id, double priority, long expireTime, String scheme) throws Exception {
        JSONObject advData = new JSONObject()
                .put("clickType", "urlLink").put("clickUrl", "http://127.0.0.1/landing/" + id)
                .put("imageData", new JSONArray().put(new JSONObject().put("imageUrl", "http://127.0.0.1/img/" + id + ".jpg")));
        if (scheme != null) {
            advData.put("scheme", scheme);
        }
        return new JSONObject().put("advId", id).put("priority", priority).put("expireTime", expireTime)
                .put("advType", "brandAdv").put("advData", advData);
    }

    private static JSONObject routed(String id, String clickType, String clickPackage) throws Exception {
        JSONObject advData = new JSONObject().put("clickType", clickType)
                .put("clickUrl", "http://127.0.0.1/" + id + "?x=1");
        if (clickPackage != null) {
            advData.put("clickPackage", clickPackage);
        }
        return new JSONObject().put("advId", id).put("advData", advData);
    }

    private static JSONObject config() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        JSONArray ads = new JSONArray()
                .put(ad("low", 1, now + 3600, null))
                .put(ad("expired", 9, now - 60, null))
                .put(ad("installed", 8, now + 3600, "com.example.installed"))
                .put(ad("high", 5, now + 3600, null))
                .put(ad("everyMinute", 3, now + 3600, null).put("activeType", 2).put("crontab", "* * * * *"))
                .put(ad("otherMonth", 7, now + 3600, null).put("activeType", 2)
                        .put("crontab", "0-59 * * " + ((java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1) % 12 + 1) + " *"));
        JSONArray routed = new JSONArray()
                .put(routed("app", "appLink", "com.example.partner"))
                .put(routed("apk", "apkLink", null))
                .put(routed("api", "apiLink", null));
        return new JSONObject().put("data", new JSONObject().put("version", 3).put("interval", 600)
                .put("attach", new JSONObject().put("count", 4))
                .put("areaList", new JSONArray().put(new JSONObject().put("guid", GUID).put("advList", ads))
                        .put(new JSONObject().put("guid", ROUTED).put("advList", routed))
                        .put(new JSONObject().put("guid", CLOSE).put("advList", new JSONArray()
                                .put(ad("lower", 2, now + 3600, null)).put(ad("higher", 2.5, now + 3600, null))))));
    }

    private int requestCount() {
        synchronized (requests) {
            return requests.size();
        }
    }

    @Test
    public void configurationFetchedCachedAndQueriedByGuid() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        AdvConfigManager manager = AdvConfigManager.getInstance();

        manager.scheduleUpdate();
        waitFor(() -> !manager.getItems(GUID).isEmpty());

        List<AdvItem> items = manager.getItems(GUID);
        assertEquals(3, items.size());
        assertEquals("high", items.get(0).advId);
        assertEquals("everyMinute", items.get(1).advId);
        assertEquals("low", items.get(2).advId);
        assertEquals("high", manager.getItemHightPrioritys(GUID).advId);
        // priorities less than one apart still order the ads
        assertEquals("higher", manager.getItemHightPrioritys(CLOSE).advId);
        assertEquals("http://127.0.0.1/landing/high", items.get(0).interactionUri);
        // an attach value the server did not send falls back to the caller's default
        us.renbenix.advconfigdata.DispatcherData.AdvDataManager data = org.robolectric.util.ReflectionHelpers.getField(manager, "dataManager");
        assertEquals(4, data.getAttachInt("count", 7));
        assertEquals(7, data.getAttachInt("absent", 7));
        assertTrue(new File(app.getFilesDir(), "adv/adv_data.json").isFile());
        assertTrue(requests.get(0), requests.get(0).contains("appName=storm"));

        // fresh within its interval: no second fetch
        manager.scheduleUpdate();
        Thread.sleep(200);
        assertEquals(1, requestCount());
    }

    @Test
    public void corruptCacheIsReportedAndFetchedAgain() throws Exception {
        List<String> events = new ArrayList<>();
        AdvStaticsticManager.GetInstance().SetStaticInterface(new Recorder(events));
        File cache = new File(app.getFilesDir(), "adv/adv_data.json");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write("{\"data\":{\"version\":1,\"areaList\":5}}".getBytes("UTF-8"));
        }
        AdvConfigManager manager = AdvConfigManager.getInstance();

        assertTrue(manager.getItems(GUID).isEmpty());
        assertTrue(events.toString(), events.contains("adv_cache_parse_error"));
        waitFor(() -> !manager.getItems(GUID).isEmpty());
        assertEquals(1, requestCount());
        assertNotNull(manager.getItem(GUID));
    }

    @Test
    public void clickRoutesOpenTheAppOrItsLink() throws Exception {
        AdvConfigManager manager = AdvConfigManager.getInstance();
        manager.scheduleUpdate();
        waitFor(() -> manager.getItems(ROUTED).size() == 3);
        Map<String, String> uris = new HashMap<>();
        for (AdvItem item : manager.getItems(ROUTED)) {
            uris.put(item.advId, item.interactionUri);
        }
        assertEquals("component://storm/adv?pkg=com.example.partner&link=http%3A%2F%2F127.0.0.1%2Fapp%3Fx%3D1",
                uris.get("app"));
        assertEquals("downApk://storm/adv?link=http%3A%2F%2F127.0.0.1%2Fapk%3Fx%3D1", uris.get("apk"));
        assertEquals("callApi://storm/adv?link=http%3A%2F%2F127.0.0.1%2Fapi%3Fx%3D1", uris.get("api"));

        // the partner app is missing: its link opens instead
        UrlHandlerFactory routes = new UrlHandlerFactory(app);
        assertTrue(routes.createRoute(uris.get("app"), false).execute());
        assertEquals("http://127.0.0.1/app?x=1", shadowOf(app).getNextStartedActivity().getDataString());

        // installed: the app itself starts
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.example.partner");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.partner";
        info.activityInfo.name = "com.example.partner.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        assertTrue(routes.createRoute(uris.get("app"), false).execute());
        assertEquals("com.example.partner", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        assertTrue(routes.createRoute(uris.get("apk"), false).execute());
        assertEquals("http://127.0.0.1/apk?x=1", shadowOf(app).getNextStartedActivity().getDataString());
    }

    private static class Recorder implements AdvStaticsticInterface {
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        public void ReportBDNoKey(String id, String label) {
            events.add(id);
        }

        public void ReportBD(String id, String key, String value) {
            events.add(id);
        }

        public void ReportBD(String id, String label, String key, String value) {
            events.add(id);
        }

        public void ReportU(String id) {
            events.add(id);
        }

        public void ReportU(String id, int value) {
            events.add(id);
        }

        public void ReportU(String id, String label) {
            events.add(id);
        }
    }
}
