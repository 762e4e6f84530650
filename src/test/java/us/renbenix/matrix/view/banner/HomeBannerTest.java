package us.renbenix.matrix.view.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.shell.MVActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talbenix.sdk.TalbenixSdk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import us.renbenix.LooperWait;
import us.renbenix.adaltamob.TalbenixAdLoader;
import us.renbenix.adaltamob.TalbenixAdManager;
import us.renbenix.adaltamob.TalbenixConfig;
import us.renbenix.admobvista.MobvistaAdManager;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Interface.AdvStaticsticInterface;
import us.renbenix.advconfigdata.Statictis.AdvStaticsticManager;
import us.renbenix.advconfigdata.loader.AdvLoadCallback;
import us.renbenix.matrix.R;
import us.renbenix.matrix.ui.activity.HomeNewActivity;
import us.renbenix.matrix.ui.cellview.HomeAdvCell;
import us.renbenix.matrix.view.HomeTopAdvView;
import us.renbenix.matrix.view.adapter.ItemViewHolder;

/**
 * The home top banner as the home cell shows it, by the advType of the ad configuration's item:
 * the brand banner, Talbenix ads from the ad server, Mobvista campaigns of the item's unit; and the
 * app wall. Servers are local.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerTest {

    private static final String BANNER = "10b0f4d61c771f6c7611782883e3e12d";
    private static final String APP_WALL = "f5ef5410f639a160b2ec13c4b19fd539";

    private HttpServer server;
    private String base;
    private Application app;
    private final byte[] png = png();
    private final List<String> adRequests = new CopyOnWriteArrayList<>();
    private final List<String> tokens = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/adserver/v1/promote/ads/sdk/v4", exchange -> {
            adRequests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            tokens.add(exchange.getRequestHeaders().getFirst("token"));
            reply(exchange, ("[{\"title\":\"Puzzle\",\"cover_url\":\"" + base + "/c.png\",\"package_name\":\"com.example.puzzle\"},"
                    + "{\"title\":\"No cover\",\"package_name\":\"com.example.nocover\"},"
                    + "{\"title\":\"Installed\",\"cover_url\":\"" + base + "/d.png\",\"package_name\":\""
                    + RuntimeEnvironment.getApplication().getPackageName() + "\"}]").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/", exchange -> reply(exchange, png));
        server.start();
        app = RuntimeEnvironment.getApplication();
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

    @Test
    public void brandAdvItemShowsTheBrandBanner() throws Exception {
        String imageUrl = base + "/brand.png";
        writeConfig(BANNER, item("brand-1", "brandAdv", new JSONObject().put("desc", "Summer filters").put("btnText", "Try")
                .put("clickType", "urlLink").put("clickUrl", base + "/landing")
                .put("imageData", new JSONArray().put(new JSONObject().put("imageUrl", imageUrl)))));
        File image = new File(AdvConfigManager.getInstance().getDownFilePath(imageUrl));
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(png);
        }

        ViewGroup banner = bindCell(app);
        assertTrue(banner.getChildAt(0) instanceof HomeTopAdvView);
        assertEquals("Summer filters", text(banner, R.id.banner_text));
        assertEquals("Try", text(banner, R.id.bt_start));
    }

    @Test
    public void talbenixAdListFromTheServerReachesTheBanner() throws Exception {
        writeConfig(BANNER, item("alta-1", "altaMobi", new JSONObject()));
        talbenixPrefs().edit().putString("server_url", base).remove("lastRequestTime").commit();

        ViewGroup banner = bindCell(app);
        await(() -> banner.getChildAt(0) instanceof HomeTopAdvView);
        assertEquals("Puzzle", text(banner, R.id.banner_text));
        assertEquals("home_banner_talbenix_show:alta-1+", events.get(0));
        JSONObject request = new JSONObject(adRequests.get(0));
        assertEquals(TalbenixConfig.APP_ID, request.getString("placement_id"));
        assertEquals(app.getPackageName(), request.getString("app_pkg"));
        assertEquals("YOUR_TALBENIX_APP_KEY", tokens.get(0));
    }

    @Test
    public void talbenixRequestInsideTheFrequencyWindowIsRefused() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        talbenixPrefs().edit().putString("server_url", base).putLong("lastRequestTime", System.currentTimeMillis() - 5000).commit();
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
        assertEquals(0, adRequests.size());
    }

    @Test
    public void mvAdvItemShowsCampaignsOfItsUnit() throws Exception {
        writeConfig(BANNER, item("mv-1", "mvAdv", new JSONObject().put("mvId", "1772")));
        MobVistaSDKFactory.getMobVistaSDK().putCampaigns("1772", Arrays.asList(
                new Campaign("Puzzle", "Solve puzzles", base + "/p.png", base + "/pi.png", "Get", 0),
                new Campaign("Racer", "Drive fast", base + "/r.png", base + "/ri.png", "Play", 0)));

        ViewGroup banner = bindCell(app);
        await(() -> banner.getChildAt(0) instanceof HomeTopAdvView);
        assertEquals("Solve puzzles", text(banner, R.id.banner_text));
        assertEquals("  Get  ", text(banner, R.id.bt_start));
    }

    @Test
    public void appWallClickOpensTheMobvistaWallOnceItIsPreloaded() throws Exception {
        writeConfig(APP_WALL, item("wall-1", "appwall", new JSONObject().put("advProvider", 2)));
        shadowOf(Looper.getMainLooper()).idle();
        MobvistaAdManager.getInstance().preload(1773);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomeAdvCell cell = new HomeAdvCell(home);
        ItemViewHolder holder = cell.createViewHolder(new FrameLayout(home));
        cell.bindViewHolder(holder);
        cell.cancelTimer();
        holder.itemView.findViewById(R.id.bt_appwall).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MVActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1773", started.getStringExtra("unit_id"));

        // The gallery's wall button shows once the wall is preloaded; a closed gallery is told no more.
        org.robolectric.android.controller.ActivityController<HomeNewActivity> gallery = Robolectric.buildActivity(HomeNewActivity.class).setup();
        android.view.View wall = gallery.get().findViewById(R.id.bt_appwall);
        assertEquals(android.view.View.VISIBLE, wall.getVisibility());
        gallery.pause().stop().destroy();
        wall.setVisibility(android.view.View.GONE);
        MobvistaAdManager.getInstance().preload(1773);
        assertEquals(android.view.View.GONE, wall.getVisibility());
    }

    /** Binds a home ad cell after the app's start (the ad networks start once the main looper runs). */
    private ViewGroup bindCell(Context context) {
        shadowOf(Looper.getMainLooper()).idle();
        HomeAdvCell cell = new HomeAdvCell(context);
        ItemViewHolder holder = cell.createViewHolder(new FrameLayout(context));
        cell.bindViewHolder(holder);
        cell.cancelTimer();
        return holder.itemView.findViewById(R.id.top_banner_layout);
    }

    private android.content.SharedPreferences talbenixPrefs() {
        Context sdkContext = TalbenixSdk.getInstance().getAppContext();
        assertNotNull("MyApplication starts the Talbenix SDK", sdkContext);
        return sdkContext.getSharedPreferences("talbenix_sp_sdk", Context.MODE_PRIVATE);
    }

    private static JSONObject item(String id, String advType, JSONObject advData) throws Exception {
        return new JSONObject().put("advId", id).put("priority", 1).put("expireTime", System.currentTimeMillis() / 1000 + 3600)
                .put("advType", advType).put("advData", advData);
    }

    /** The ad configuration's cache, as a fetch leaves it, with one item at the guid. */
    private void writeConfig(String guid, JSONObject item) throws Exception {
        JSONObject config = new JSONObject().put("data", new JSONObject().put("version", 3).put("interval", 600)
                .put("areaList", new JSONArray().put(new JSONObject().put("guid", guid).put("advList", new JSONArray().put(item)))));
        File cache = new File(app.getFilesDir(), "adv/adv_data.json");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(config.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String text(ViewGroup parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    static void await(Callable<Boolean> check) throws Exception {
        LooperWait.waitFor(check, 5000);
    }
}
