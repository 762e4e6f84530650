package us.renbenix.matrix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import us.renbenix.common.network.common.PGNetworkConfig;
import us.renbenix.common.network.common.PGSecureUtils;
import us.renbenix.common.network.common.header.PGSignHeader;
import us.renbenix.common.network.common.header.PGTimeHeader;
import us.renbenix.common.network.common.header.PGTransHeader;
import us.renbenix.common.network.common.header.PGUserAgentHeader;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.databean.ResponseOuterClass.Response;
import us.renbenix.matrix.model.settings.PreferenceUtils;
import us.renbenix.matrix.ui.activity.HomeActivity;
import us.renbenix.matrix.view.adapter.ViewTypes;

/** The home feed from a local server: the first page lists its rows, a second page follows it. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/promotion/feeds", this::feeds);
        server.start();
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "api_server_url",
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Page one holds two feeds and more to come; the page asked for with its token holds one and ends. */
    private void feeds(HttpExchange exchange) throws java.io.IOException {
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        requests.add(body);
        boolean second = body.contains("sp=page2");
        Response.Data.Builder data = Response.Data.newBuilder().setSp("page2").setHasMore(second ? 0 : 1);
        for (int i = 0; i < (second ? 1 : 2); i++) {
            data.addFeeds(Response.Data.Feed.newBuilder().setSubtitle("feed " + (second ? 2 : i))
                    .addPhotoList(Response.Data.Feed.Photo.newBuilder().setUrl("http://127.0.0.1:1/p.jpg")));
        }
        byte[] reply = Response.newBuilder().setData(data).build().toByteArray();
        sign(exchange, reply);
        exchange.getResponseHeaders().add("Content-Type", "application/x-protobuf");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Signs the reply as the app's server does while TSL is on (the app's network config). */
    private static void sign(HttpExchange exchange, byte[] reply) throws java.io.IOException {
        PGNetworkConfig config = PGNetworkConfig.getInstance();
        if (!config.isTslEnable()) {
            return;
        }
        try {
            PGUserAgentHeader ua = config.getUserAgent();
            PGTransHeader trans = PGTransHeader.fromValue(exchange.getRequestHeaders().getFirst("X-PG-Trans"));
            PGTimeHeader time = new PGTimeHeader(System.currentTimeMillis());
            byte[] key = PGSecureUtils.genRawDataKey(trans.getKeyAlg(), trans.getKeyInclude(), ua.getAppName(),
                    ua.getDeviceId(), config.getTslKey(), time.getValue());
            String sig = new PGSignHeader.Builder().key(key).uaStr(ua.getValue()).body(reply)
                    .uriPath("/promotion/feeds").timeStr(time.getValue()).pgEncryption(trans).build().getValue();
            exchange.getResponseHeaders().add("X-PG-Sig", sig);
            exchange.getResponseHeaders().add("X-PG-Time", time.getValue());
            exchange.getResponseHeaders().add("X-PG-Trans", trans.getValue());
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the main looper (where Volley delivers) until the list holds count rows. */
    private static void waitForRows(RecyclerView list, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (list.getAdapter().getItemCount() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void feedListsRowsAndLoadsNextPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.home_fragment_recyclerview);
        waitForRows(list, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // the header cell first, then a carousel per feed
        assertEquals(ViewTypes.TYPE_1004, list.getAdapter().getItemViewType(0));
        assertEquals(ViewTypes.TYPE_1001, list.getAdapter().getItemViewType(2));
        assertTrue(requests.get(0).contains("limit=10"));
        assertTrue(!requests.get(0).contains("sp="));

        // scrolled to its end the list asks for the next page with the server's token
        list.smoothScrollToPosition(2);
        waitForRows(list, 4);
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(requests.get(requests.size() - 1).contains("sp=page2"));
    }
}
