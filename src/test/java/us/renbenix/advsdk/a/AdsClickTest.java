package us.renbenix.advsdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.renbenix.LooperWait.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.advsdk.Bean.AdsItem;

/** A click on a self-served ad: reported, followed through its redirects, landing page opened. */
@RunWith(RobolectricTestRunner.class)
public class AdsClickTest {
    private HttpServer server;
    private String base;
    private final List<String> hits = new ArrayList<>();
    private final CountDownLatch silence = new CountDownLatch(1);
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (hits) {
                hits.add(path + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery()));
            }
            if (path.equals("/c1")) {
                exchange.getResponseHeaders().add("Location", base + "/c2");
                exchange.sendResponseHeaders(302, -1);
            } else if (path.equals("/c2")) {
                exchange.getResponseHeaders().add("Location", base + "/landing");
                exchange.sendResponseHeaders(301, -1);
            } else if (path.equals("/moved")) {
                exchange.getResponseHeaders().add("Location", "/landing");
                exchange.sendResponseHeaders(307, -1);
            } else if (path.equals("/loop")) {
                exchange.getResponseHeaders().add("Location", base + "/loop");
                exchange.sendResponseHeaders(302, -1);
            } else if (path.equals("/silent")) {
                try {
                    silence.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } else if (path.equals("/bad")) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void stopServer() {
        silence.countDown();
        server.stop(0);
    }

    private AdsItem item(String clickPath) {
        AdsItem item = new AdsItem();
        item.title = "Ad";
        item.clickUrl = base + clickPath;
        item.stat = base + "/stat?ad=1";
        item.click = Arrays.asList(base + "/clicked");
        return item;
    }

    /** Taps a bound ad view whose item has this click path. */
    private void click(String clickPath) {
        View view = new View(app);
        new AdsItemAd(item(clickPath), null).bindView(view);
        view.performClick();
    }

    private boolean hit(String prefix) {
        synchronized (hits) {
            for (String h : hits) {
                if (h.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }

    private int count(String path) {
        synchronized (hits) {
            int n = 0;
            for (String h : hits) {
                if (h.equals(path)) {
                    n++;
                }
            }
            return n;
        }
    }

    @Test
    public void clickFollowsTwoRedirectsToItsLandingPage() throws Exception {
        click("/c1");

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(base + "/landing", opened.getDataString());
        waitFor(() -> hit("/stat?ad=1&data=") && hit("/clicked"));
        assertTrue(hits.toString(), hit("/c2"));
        assertTrue(hits.toString(), !hit("/stat?ad=1&data=null"));

        // A 307 to a relative Location is followed too.
        click("/moved");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(base + "/landing", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void clickUrlThatKeepsFailingOpensNothing() throws Exception {
        View view = new View(app);
        new AdsItemAd(item("/bad"), null).bindView(view);

        view.performClick();

        waitFor(() -> hit("/stat"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, count("/bad"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(view);
    }

    @Test
    public void clickUrlThatLoopsOrNeverAnswersOpensNothing() throws Exception {
        click("/loop");
        waitFor(() -> hit("/stat"));
        assertEquals(20, count("/loop"));

        synchronized (hits) {
            hits.clear();
        }
        // Each of the three tries gives up after the 5 s read timeout.
        click("/silent");
        waitFor(() -> hit("/stat"), 25000);
        assertEquals(3, count("/silent"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
