package us.renbenix.matrix.view.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.shell.MVActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import us.renbenix.admobvista.MobvistaAdManager;
import us.renbenix.admobvista.callback.AdStateListener;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.matrix.R;
import us.renbenix.matrix.ui.cellview.HomeAdvCell;
import us.renbenix.matrix.view.adapter.ItemViewHolder;
import us.renbenix.matrix.view.HomeTopAdvView;

/** The home top banner cell: the brand banner of an ad configuration item, and Mobvista ads of the configured unit. */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerTest {

    private static final String BANNER = "10b0f4d61c771f6c7611782883e3e12d";
    private static final String APP_WALL = "f5ef5410f639a160b2ec13c4b19fd539";

    @Test
    public void bannerCellShowsTheBrandBannerForABrandAdvItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String imageUrl = "http://127.0.0.1/brand.png";
        long now = System.currentTimeMillis() / 1000;
        JSONObject item = new JSONObject().put("advId", "brand-1").put("priority", 1).put("expireTime", now + 3600)
                .put("advType", "brandAdv").put("advData", new JSONObject().put("desc", "Summer filters").put("btnText", "Try")
                        .put("clickType", "urlLink").put("clickUrl", "http://127.0.0.1/landing")
                        .put("imageData", new JSONArray().put(new JSONObject().put("imageUrl", imageUrl))));
        writeConfig(app, BANNER, item);
        File image = new File(AdvConfigManager.getInstance().getDownFilePath(imageUrl));
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        HomeAdvCell cell = new HomeAdvCell(app);
        ItemViewHolder holder = cell.createViewHolder(new FrameLayout(app));
        cell.bindViewHolder(holder);
        cell.cancelTimer();

        ViewGroup banner = holder.itemView.findViewById(R.id.top_banner_layout);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof HomeTopAdvView);
        assertEquals("Summer filters", ((TextView) banner.findViewById(R.id.banner_text)).getText().toString());
        assertEquals("Try", ((TextView) banner.findViewById(R.id.bt_start)).getText().toString());
    }

    @Test
    public void appWallClickOpensTheMobvistaWallOnceItIsPreloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis() / 1000;
        writeConfig(app, APP_WALL, new JSONObject().put("advId", "wall-1").put("priority", 1).put("expireTime", now + 3600)
                .put("advType", "appwall").put("advData", new JSONObject().put("advProvider", 2)));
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
    }

    private static void writeConfig(Application app, String guid, JSONObject item) throws Exception {
        JSONObject config = new JSONObject().put("data", new JSONObject().put("version", 3).put("interval", 600)
                .put("areaList", new JSONArray().put(new JSONObject().put("guid", guid)
                        .put("advList", new JSONArray().put(item)))));
        File cache = new File(app.getFilesDir(), "adv/adv_data.json");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(config.toString().getBytes("UTF-8"));
        }
    }

    @Test
    public void campaignsOfTheConfiguredUnitAreBatchedAndShownAndTheAppWallIsPreloaded() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(png.toByteArray());
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Application app = RuntimeEnvironment.getApplication();
            long now = System.currentTimeMillis() / 1000;
            writeConfig(app, BANNER, new JSONObject().put("advId", "mv-1").put("priority", 1).put("expireTime", now + 3600)
                    .put("advType", "mvAdv").put("advData", new JSONObject().put("mvId", "1772")));
            MobVistaSDKFactory.getMobVistaSDK().putCampaigns("1772", Arrays.asList(
                    new Campaign("Puzzle", "Solve puzzles", base + "/p.png", base + "/pi.png", "Get", 0),
                    new Campaign("Racer", "Drive fast", base + "/r.png", base + "/ri.png", "Play", 0)));
            shadowOf(Looper.getMainLooper()).idle();

            FrameLayout container = new FrameLayout(app);
            MobvistaBannerAd banner = new MobvistaBannerAd(app, container, 0);
            banner.setPlacementId("mv-1");
            banner.isAdReady();
            await(() -> container.getChildCount() == 1);
            assertTrue(container.getChildAt(0) instanceof HomeTopAdvView);
            assertEquals("Solve puzzles", ((TextView) container.findViewById(R.id.banner_text)).getText().toString());
            assertEquals("  Get  ", ((TextView) container.findViewById(R.id.bt_start)).getText().toString());

            List<String> wall = new CopyOnWriteArrayList<>();
            MobvistaAdManager.getInstance().addListener(new AdStateListener() {
                @Override public void onAdLoaded() { wall.add("loaded"); }
                @Override public void onAdFailed() { wall.add("failed"); }
            });
            MobvistaAdManager.getInstance().preload(1773);
            assertEquals(Arrays.asList("loaded"), wall);
            assertEquals(2, MobvistaAdManager.getInstance().getLoadState());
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
