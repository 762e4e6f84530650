package us.renbenix.matrix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Utils.AdvPrefUtil;
import us.renbenix.camera360family.webview.JsInterfaceImp;
import us.renbenix.camera360family.webview.WebViewActivity;
import us.renbenix.common.network.common.PGNetworkConfig;
import us.renbenix.image.PhotoEditActivity;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.application.StormAdvConfig;

/** The app's screens as MyApplication and HomeActivity start them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /** Butterknife's click debounce is static: a click in an earlier test whose looper did not run again leaves it shut. */
    @Before
    public void openClickDebounce() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** The launcher shows the splash over the home tabs; when its countdown ends the tabs show. */
    @Test
    public void launcherShowsSplashThenHomeTabs() throws Exception {
        HomeActivity.networkAvailable = false;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View splash = home.findViewById(R.id.welcome_container);
        assertEquals(View.VISIBLE, splash.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, splash.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.getVisibility());
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(home.getString(R.string.home), tabs.getTabAt(0).getText().toString());
        assertEquals(home.getString(R.string.setting), tabs.getTabAt(3).getText().toString());
        // the shipped effects are installed at the start, before the effect screen lists them
        for (int i = 0; i < 200 && !HomeActivity.networkAvailable; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(HomeActivity.networkAvailable);
    }

    /** Skip ends the splash at once. */
    @Test
    public void skipEndsSplash() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.skip_adv_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, home.findViewById(R.id.welcome_container).getVisibility());
    }

    /** The recommend tab loads the family page the ad configuration names, with the advFamilyJs bridge. */
    @Test
    public void recommendTabLoadsFamilyPage() throws Exception {
        String guid = "434cf99e0b44ed861980acf2cfcd7538";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        final byte[] config = new JSONObject().put("data", new JSONObject().put("areaList", new JSONArray().put(
                new JSONObject().put("guid", guid).put("advList", new JSONArray().put(new JSONObject()
                        .put("advId", "family").put("advType", "appwall").put("advData", new JSONObject()
                                .put("advProvider", 5).put("clickUrl", base + "/family.html"))))))).toString().getBytes("UTF-8");
        server.createContext("/config", exchange -> {
            exchange.sendResponseHeaders(200, config.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(config);
            }
        });
        server.start();
        try {
            AdvPrefUtil.getInstance().putString(StormAdvConfig.KEY_SERVER_URL, base + "/config");
            AdvConfigManager.getInstance().scheduleUpdate();
            long end = System.currentTimeMillis() + 10000;
            while (AdvConfigManager.getInstance().getItemHightPrioritys(guid) == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(1);
            ShadowLooper.idleMainLooper();
            ShadowWebView web = shadowOf((WebView) home.findViewById(R.id.pg_webview));
            assertEquals(base + "/family.html", web.getLastLoadedUrl());
            assertTrue(web.getJavascriptInterface("advFamilyJs") instanceof JsInterfaceImp);
            // A link on the page's own site opens in place; one to another site goes to the browser.
            WebView view = (WebView) home.findViewById(R.id.pg_webview);
            web.getWebViewClient().shouldOverrideUrlLoading(view, base + "/more.html");
            assertEquals(base + "/more.html", web.getLastLoadedUrl());
            web.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/page");
            assertEquals(base + "/more.html", web.getLastLoadedUrl());
            assertEquals("https://example.org/page", shadowOf(home).getNextStartedActivity().getDataString());
        } finally {
            server.stop(0);
        }
    }

    /** The settings tab opens the privacy page from the app's assets in the web page screen. */
    @Test
    public void settingsOpensPrivacyPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.privacy_layout).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("file:///android_asset/privacy.html", started.getStringExtra("web_view_url"));
        // the store's "rate us" shows on the GoogleMarket channel
        assertEquals(View.VISIBLE, home.findViewById(R.id.encourage_latyout).getVisibility());
    }

    /** Five quick taps on the settings title bar switch the signed (TSL) requests off and on. */
    @Test
    public void fiveTapsToggleTsl() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        View back = home.findViewById(R.id.button_back);
        StormAdvConfig config = (StormAdvConfig) AdvConfigManager.getInstance().getAdvConfig();
        boolean before = config.getTSLEnable();
        for (int i = 0; i < 4; i++) {
            back.performClick();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(before, config.getTSLEnable());
        back.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(!before, config.getTSLEnable());
        assertEquals(!before, PGNetworkConfig.getInstance().isTslEnable());
    }

    /**
     * The make button of the feed's header opens the gallery, which lists the photos MediaStore
     * holds after the camera tile; a tapped photo opens the editor with its file.
     */
    @Test
    public void galleryOpensEditorWithTappedPhoto() throws Exception {
        us.renbenix.CaptureStorage.asOnADevice();
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Trip");
        dir.mkdirs();
        File photo = new File(dir, "beach.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMediaStore media = Robolectric.setupContentProvider(LocalMediaStore.class, "media");
        ContentValues row = new ContentValues();
        row.put("bucket_id", 4711);
        row.put("bucket_display_name", "Trip");
        row.put("_data", photo.getAbsolutePath());
        row.put("orientation", 0);
        row.put("datetaken", 1000L);
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        row.put("bucket_id", 4712);
        row.put("bucket_display_name", "Home");
        row.put("datetaken", 500L);
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.home_fragment_recyclerview);
        feed.measure(0, 0);
        feed.layout(0, 0, 720, 1280);
        home.findViewById(R.id.bt_make).performClick();
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());

        ActivityController<AlbumActivity> galleryController = Robolectric.buildActivity(AlbumActivity.class, album).setup();
        AlbumActivity gallery = galleryController.get();
        ShadowLooper.idleMainLooper();
        assertEquals("Trip", ((TextView) gallery.findViewById(R.id.bottom_bar_album_title)).getText().toString());
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.main_recycle_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo_item_img).performClick();
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), edit.getStringExtra(PhotoEditActivity.EXTRA_INPUT_PATH));
        assertNotNull(edit.getStringExtra(PhotoEditActivity.EXTRA_OUTPUT_PATH));

        // the camera tile captures a photo (request 11), which then opens in the editor
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(11, capture.requestCode);
        shadowOf(gallery).receiveResult(capture.intent, Activity.RESULT_OK, null);
        edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera gets a content URI it may write (a file URI throws on Android 7 and later);
        // what it writes there is the photo that the editor opens
        assertEquals("content", output.getScheme());
        assertTrue((capture.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        try (OutputStream out = gallery.getContentResolver().openOutputStream(output)) {
            out.write(new byte[] {1, 2, 3});
        }
        assertEquals(3, new File(edit.getStringExtra(PhotoEditActivity.EXTRA_INPUT_PATH)).length());

        // the album bar lists the albums, newest first; the one picked fills the grid
        gallery.findViewById(R.id.bottom_bar_album1).performClick();
        ListView albums = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, albums.getCount());
        albums.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("Home", ((TextView) gallery.findViewById(R.id.bottom_bar_album_title)).getText().toString());
        assertEquals(3, grid.getAdapter().getItemCount());

        // the capture still opens in the editor when the gallery is recreated while the camera runs
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        capture = shadowOf(gallery).getNextStartedActivityForResult();
        AlbumActivity recreated = galleryController.recreate().get();
        shadowOf(recreated).receiveResult(capture.intent, Activity.RESULT_OK, null);
        edit = shadowOf(recreated).getNextStartedActivity();
        output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(edit.getStringExtra(PhotoEditActivity.EXTRA_INPUT_PATH).endsWith("/" + output.getLastPathSegment()));
    }
}
