package com.solrenix.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static us.renbenix.LooperWait.waitFor;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Event and crash logs go to the analytics server at the setting and leave the files once taken. */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

    @Test
    public void eventLogIsUploadedAndTrimmedAndCrashLogSentAndCleared() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("solrenix_sdk", Context.MODE_PRIVATE).edit()
                    .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            assertTrue(EventLog.init(app, 7));
            File dir = new File(app.getFilesDir(), "log");
            File agentLog = new File(dir, "agent_log");
            File crashLog = new File(dir, "crash_log");

            for (int i = 1; i <= 8; i++) {
                EventLog.logEvent(100 + i, "ev=" + i);
            }
            assertEquals(0, bodies.size());
            EventLog.logEvent(109, "ev=9");
            waitFor(() -> agentLog.length() == 0);
            assertEquals(1, bodies.size());
            assertTrue(bodies.get(0).contains("app_id=7"));
            assertTrue(bodies.get(0).contains("data=ev=1&key=101\nev=2&key=102"));
            assertTrue(bodies.get(0).contains("ev=9&key=109\n"));

            EventLog.logCrash("boom at main");
            waitFor(() -> crashLog.length() == 0 && bodies.size() == 2);
            assertTrue(bodies.get(1).contains(Base64.encodeToString("boom at main".getBytes(), Base64.NO_WRAP) + "&key=1999999"));
        } finally {
            server.stop(0);
        }
    }
}
