package com.cmcm.newssdk.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.feed.item.FeedItem;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.image.GalleryActivity;
import com.cmcm.newssdk.ui.view.NewsPulltoRefreshListView;
import com.cmcm.newssdk.init.WebViewPoolManager;
import com.cmcm.newssdk.util.template.WebViewPool;
import com.cmcm.ads.base.AdClickEvent;
import com.cmcm.adsdk.loader.NativeAdLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import us.renbenix.matrix.ui.fragment.NewsFeedFragment;

/** The news tab: a list from the news server, its show and click reports, the detail of a tapped item, and its gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTabTest {

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private final List<String> reports = new java.util.concurrent.CopyOnWriteArrayList<>();
    private String freshItems = item("c1", "First story", "0x01", "") + "," + item("c2", "Second story", "0x08", "");

    @Before
    public void startServer() throws Exception {
        // the app's news config (assets/news_sdk_config.json) names the news and report server
        int port = java.net.URI.create(NewsSdk.INSTANCE.getNewsHost()).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/news/report", exchange -> {
            reports.add(java.net.URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(path);
            }
            String body;
            String query = String.valueOf(exchange.getRequestURI().getRawQuery());
            if (path.endsWith("news/fresh")) {
                // act 1 first load, act 2 the list's end, no act a pull from the top
                String data = query.contains("act=1") ? freshItems : query.contains("act=2")
                        ? item("o1", "Older story", "0x01", "") : item("n1", "Newer story", "0x01", "");
                body = "{\"ret\":0,\"msg\":\"ok\",\"stime\":1700000000,\"count\":2,\"offset\":\"2\",\"ttl\":0,"
                        + "\"data\":[" + data + "]}";
            } else if (path.endsWith("news/detail")) {
                body = "{\"ret\":0,\"msg\":\"ok\",\"stime\":1700000000,\"data\":["
                        + item("c1", "First story", "0x01", "<p>Body of the first story</p>") + "]}";
            } else if (path.endsWith("news/recommend")) {
                body = "{\"ret\":0,\"msg\":\"ok\",\"stime\":1700000000,\"data\":[" + item("r1", "Related one", "0x01", "")
                        + "," + item("r2", "Related two", "0x01", "") + "]}";
            } else {
                body = "{\"ret\":0,\"msg\":\"ok\",\"stime\":1700000000,\"data\":[]}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // SdkConfigLoader keeps the first Application it saw; each test here has a new one
        NewsSdk.INSTANCE.setContext(org.robolectric.RuntimeEnvironment.getApplication());
    }

    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void stopServer() {
        server.stop(0);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static String item(String id, String title, String display, String body) {
        return item(id, title, display, body, "0x01");
    }

    private static String item(String id, String title, String display, String body, String ctype) {
        return "{\"contentid\":\"" + id + "\",\"ctype\":\"" + ctype + "\",\"title\":\"" + title + "\",\"summary\":\"\","
                + "\"pubtime\":\"1700000000\",\"display\":\"" + display + "\",\"url\":\"http://127.0.0.1/" + id + "\","
                + "\"action\":\"0x02\",\"source\":\"Local\",\"body\":\"" + body + "\","
                + "\"bodyimages\":[\"http://127.0.0.1/a.jpg\",\"http://127.0.0.1/b.jpg\"]}";
    }

    /** Runs the main looper until the condition holds (background loads post their results to it). */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private NewsPulltoRefreshListView openNewsTab(ActivityController<FragmentActivity> controller) throws Exception {
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new NewsFeedFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(com.cmcm.newssdk.R.id.news_sdk_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        NewsListFragment page = (NewsListFragment) ((NewsFeedFragment) activity.getSupportFragmentManager()
                .getFragments().get(0)).getChildFragmentManager().getFragments().get(0);
        NewsPulltoRefreshListView list = page.getListView();
        await(() -> list.getItems().size() >= 2);
        return list;
    }

    @Test
    public void newsTabListsTheServersNews() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        NewsPulltoRefreshListView list = openNewsTab(controller);
        List<FeedItem> items = list.getItems();
        assertEquals("First story", items.get(0).getTitle());
        assertEquals("Second story", items.get(1).getTitle());
        assertTrue(requests.contains("/news/fresh"));
        screen(controller.get(), "news_tab");
        ListView rows = findList(list);
        TextView title = (TextView) rows.getChildAt(rows.getHeaderViewsCount())
                .findViewById(com.cmcm.newssdk.R.id.item_title);
        assertEquals("First story", title.getText().toString());

        // laid out as the pager's second page, the list still fills the page from its own corner
        list.layout(720, 0, 1440, 1280);
        assertEquals(0, rows.getLeft());
        assertEquals(0, rows.getTop());
    }

    /**
     * The pool's web views load the template as the SDK starts; Robolectric's web view renders
     * nothing, so the load is reported finished here, as the engine would report it.
     */
    private static void finishTemplateLoads() throws Exception {
        java.lang.reflect.Field field = WebViewPoolManager.class.getDeclaredField("pools");
        field.setAccessible(true);
        for (Object pool : (List<?>) field.get(WebViewPoolManager.getInstance())) {
            DetailWebview web = ((WebViewPool) pool).getWebView();
            assertEquals("file:///android_asset/onews__template.html", shadowOf(web).getLastLoadedUrl());
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        }
    }

    /** Lays the screen out at a phone's size and writes it under target/screens. */
    private static void screen(android.app.Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        java.io.File dir = new java.io.File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (OutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name + ".png"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String report(String act) {
        for (String body : reports) {
            if (body.contains("\"act\":\"" + act + "\"")) {
                return body;
            }
        }
        return null;
    }

    @Test
    public void tapOpensTheDetailWithTheArticleInTheTemplate_itsRelatedStories_andItsImagesInTheGallery() throws Exception {
        // the news database's helper outlives a test: this one starts with no stored news
        android.database.sqlite.SQLiteDatabase db = com.cmcm.newssdk.onews.storage.ONewsDbHelper
                .getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getWritableDatabase();
        try (android.database.Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE ?",
                new String[]{com.cmcm.newssdk.onews.model.NewsItem.TABLE_PREFIX + "%"})) {
            while (tables.moveToNext()) {
                db.delete(tables.getString(0), null, null);
            }
        }
        List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        NewsPulltoRefreshListView list = openNewsTab(controller);
        ListView rows = findList(list);
        screen(controller.get(), "news_tab");
        finishTemplateLoads();
        int index = 0;
        while (!"First story".equals(list.getItems().get(index).getTitle())) {
            index++;
        }
        int position = rows.getHeaderViewsCount() + index;
        rows.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, position);

        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NewsOnePageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // a device parcels the intent, its news item with it
        android.os.Parcel parcel = android.os.Parcel.obtain();
        detail.writeToParcel(parcel, 0);
        parcel.recycle();
        // the detail covers the list: its timer ends, and the rows it showed and the one tapped are reported
        controller.pause();
        await(() -> report("1") != null && report("2") != null);
        assertTrue(report("1"), report("1").contains("\"contentid\":\"c1\"") && report("1").contains("\"contentid\":\"c2\""));
        assertTrue(report("2"), report("2").contains("\"contentid\":\"c1\"") && !report("2").contains("\"contentid\":\"c2\""));
        NewsOnePageDetailActivity page = Robolectric.buildActivity(NewsOnePageDetailActivity.class, detail).setup().get();
        NewsDetailFragment fragment = (NewsDetailFragment) page.getSupportFragmentManager()
                .findFragmentByTag(NewsDetailFragment.class.getSimpleName());
        assertNotNull(fragment);
        DetailWebview web = fragment.getWebView2();
        await(() -> requests.contains("/news/detail"));
        await(() -> web.getArticle().contains("Body of the first story"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));

        // the related stories the server names for the article show below it
        android.view.ViewGroup related = (android.view.ViewGroup) page.findViewById(com.cmcm.newssdk.R.id.relatednews_layout);
        await(() -> related.getChildCount() > 0);
        assertTrue(requests.contains("/news/recommend"));
        assertEquals("Related one", ((TextView) related.getChildAt(0).findViewById(com.cmcm.newssdk.R.id.item_title)).getText().toString());
        assertEquals("Related two", ((TextView) related.getChildAt(2).findViewById(com.cmcm.newssdk.R.id.item_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(com.cmcm.newssdk.R.id.relate_root_layout).getVisibility());
        screen(page, "news_detail");

        // the detail ad: when the page's end comes into view the fragment binds an ad of the detail placement
        NewsSdk.INSTANCE.initAdSdk(page.getApplication(), "app", "key", "1001", "1002", "1003", null);
        NativeAdLoader.offer("1002", ad("Detail ad"));
        com.cmcm.newssdk.onews.event.AdReporter.reportAdVisible();
        android.view.ViewGroup adLayout = (android.view.ViewGroup) page.findViewById(com.cmcm.newssdk.R.id.ad_layout);
        await(() -> adLayout.getChildCount() > 0);
        assertEquals("Detail ad", ((TextView) adLayout.findViewById(com.cmcm.newssdk.R.id.item_title)).getText().toString());

        // the action bar's "more" menu: font size opens the font dialog, night mode switches the theme
        page.findViewById(com.cmcm.newssdk.R.id.rl_more).performClick();
        android.widget.PopupWindow menu = shadowOf(page.getApplication()).getLatestPopupWindow();
        android.view.ViewGroup entries = (android.view.ViewGroup) menu.getContentView();
        entries.getChildAt(0).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.cmcm.newssdk.ui.widget.FontChooseDialog);
        boolean night = com.cmcm.newssdk.NewsUISdk.INSTANCE.isEnableDefineMode();
        page.findViewById(com.cmcm.newssdk.R.id.rl_more).performClick();
        ((android.view.ViewGroup) shadowOf(page.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        assertEquals(!night, com.cmcm.newssdk.NewsUISdk.INSTANCE.isEnableDefineMode());
        com.cmcm.newssdk.NewsUISdk.INSTANCE.setEnableDefineMode(night);

        // the template's image click calls the "news" bridge
        Object bridge = shadowOf(web).getJavascriptInterface("news");
        bridge.getClass().getMethod("openImage", int.class).invoke(bridge, 1);
        Intent gallery = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        GalleryActivity photos = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        ViewPager pager = (ViewPager) photos.findViewById(com.cmcm.newssdk.R.id.gallery);
        await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(thrown.toString(), thrown.isEmpty());
    }

    @Test
    public void aListAdFromTheAdSdkShowsInTheFeed() throws Exception {
        // the ad SDK's fill for the list placement, and a feed whose second entry is an ad slot (ctype 0x40)
        NativeAdLoader.offer("1001", ad("Stand-in ad"));
        NewsSdk.INSTANCE.initAdSdk(org.robolectric.RuntimeEnvironment.getApplication(), "app", "key", "1001", "1002", "1003", null);
        freshItems = item("c1", "First story", "0x01", "") + "," + item("ad1", "Ad slot", "0x01", "", "0x40");

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        NewsPulltoRefreshListView list = openNewsTab(controller);
        await(() -> adIndex(list) >= 0);
        ListView rows = findList(list);
        rows.setSelection(adIndex(list));
        shadowOf(Looper.getMainLooper()).idle();
        screen(controller.get(), "news_tab_ad");
        View adRow = rows.getChildAt(rows.getHeaderViewsCount() + adIndex(list) - rows.getFirstVisiblePosition());
        TextView title = (TextView) adRow.findViewById(com.cmcm.newssdk.R.id.item_title);
        assertEquals("Stand-in ad", title.getText().toString());
        assertEquals("Sponsor", ((TextView) adRow.findViewById(com.cmcm.newssdk.R.id.item_sponsor)).getText().toString());
    }

    @Test
    public void aSmallListAdShowsItsImage() throws Exception {
        String image = java.net.URI.create(NewsSdk.INSTANCE.getNewsHost()).resolve("/ad.png").toString();
        NativeAdLoader.offer("1001", ad("Stand-in ad", "ab", image));
        NewsSdk.INSTANCE.initAdSdk(org.robolectric.RuntimeEnvironment.getApplication(), "app", "key", "1001", "1002", "1003", null);
        freshItems = item("c1", "First story", "0x01", "") + "," + item("ad1", "Ad slot", "0x01", "", "0x40");

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        NewsPulltoRefreshListView list = openNewsTab(controller);
        await(() -> adIndex(list) >= 0);
        findList(list).setSelection(adIndex(list));
        shadowOf(Looper.getMainLooper()).idle();
        screen(controller.get(), "news_tab_small_ad");
        await(() -> requests.contains("/ad.png"));
    }

    /** An ad as the ad SDK delivers it. */
    private static AdClickEvent ad(final String description) {
        return ad(description, "cm", "");
    }

    private static AdClickEvent ad(final String description, final String type, final String imageUrl) {
        return new AdClickEvent() {
            @Override public String getAdDescription() { return description; }
            @Override public String getAdImageUrl() { return imageUrl; }
            @Override public List<String> getAdImageUrls() { return new ArrayList<>(); }
            @Override public String getAdLandingUrl() { return "http://127.0.0.1/landing"; }
            @Override public String getAdSource() { return "Sponsor"; }
            @Override public String getAdTypeName() { return type; }
            @Override public String getAdCallToAction() { return "Install"; }
            @Override public boolean isVideo() { return false; }
            @Override public boolean isClickable() { return true; }
            @Override public boolean isExpired() { return false; }
            @Override public boolean isInstallAd() { return true; }
        };
    }

    private static int adIndex(NewsPulltoRefreshListView list) {
        List<FeedItem> items = list.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof com.cmcm.newssdk.ui.ad.AdWrapperCard) {
                return i;
            }
        }
        return -1;
    }

    private static com.cmcm.newssdk.onews.model.NewsItem news(String action) throws Exception {
        String json = item("c9", "Elsewhere", "0x01", "").replace("\"action\":\"0x02\"", "\"action\":\"" + action + "\"")
                .replace("\"url\":", "\"originalurl\":\"http://127.0.0.1/source\",\"url\":");
        return new com.cmcm.newssdk.onews.model.NewsItem().fillFromJson(new org.json.JSONObject(json));
    }

    @Test
    public void openingAnItemFollowsItsAction() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.cmcm.newssdk.onews.model.ONewsScenario scenario = com.cmcm.newssdk.onews.model.ONewsScenario.createDefault((byte) 0);
        com.cmcm.newssdk.NewsUISdk sdk = com.cmcm.newssdk.NewsUISdk.INSTANCE;

        // 0x10: the source page in the browser, as a new task from the application context
        com.cmcm.newssdk.onews.model.NewsItem browser = news("0x10");
        assertTrue(sdk.openOnews(app, scenario, browser));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/source", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(browser.isRead());

        // 0x01: the source page in the web detail
        assertTrue(sdk.openOnews(app, scenario, news("0x01")));
        assertEquals(com.cmcm.newssdk.ui.NewsWebViewDetailActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // an action the SDK has no page for opens nothing and leaves the item unread
        com.cmcm.newssdk.onews.model.NewsItem unknown = news("0x20");
        org.junit.Assert.assertFalse(sdk.openOnews(app, scenario, unknown));
        org.junit.Assert.assertNull(shadowOf(app).getNextStartedActivity());
        org.junit.Assert.assertFalse(unknown.isRead());

        // the intent the host asks for, from a non-activity context, starts a new task
        Intent intent = sdk.getOpenNewsIntent(app, scenario, news("0x02"), null, null);
        assertEquals(NewsOnePageDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theDetailRecreatedHoldsOneArticle() throws Exception {
        Intent intent = com.cmcm.newssdk.NewsUISdk.INSTANCE.getOpenNewsIntent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.cmcm.newssdk.onews.model.ONewsScenario.createDefault((byte) 0), news("0x02"), null, null);
        ActivityController<NewsOnePageDetailActivity> controller = Robolectric.buildActivity(NewsOnePageDetailActivity.class, intent).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        long details = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof NewsDetailFragment).count();
        assertEquals(1, details);
    }

    @Test
    public void aWebDetailLeftWithinHalfASecondBuildsNoPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageDetailsWebView detail =
                new com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageDetailsWebView(host, news("0x01"),
                        com.cmcm.newssdk.onews.model.ONewsScenario.createDefault((byte) 0), 1, null, null);
        host.setContentView(detail);
        detail.onResume();
        detail.onPause();
        detail.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        org.junit.Assert.assertNull(org.robolectric.util.ReflectionHelpers.getField(detail, "webView"));
    }

    @Test
    public void pullFromTheTopAddsNewerNews_andTheListEndLoadsOlderNews() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        NewsPulltoRefreshListView list = openNewsTab(controller);
        List<FeedItem> items = list.getItems();

        list.startRefresh(com.cmcm.newssdk.ui.widget.pulltorefresh.CmPullToFreshView.Direction.UP);
        await(() -> "Newer story".equals(items.get(0).getTitle()));

        ListView rows = findList(list);
        rows.setSelection(rows.getCount() - 1);
        await(() -> "Older story".equals(items.get(items.size() - 1).getTitle()));
    }
}
