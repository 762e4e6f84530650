package us.renbenix.bigdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import us.renbenix.LooperWait;
import us.renbenix.bigdata.prefs.BDPrefs;
import us.renbenix.bigdata.session.BigDataLogger;

/**
 * Analytics against a local server: the session fetches the policy, events are written to the log
 * files and uploaded when a file is full; a failed upload keeps the file for the next try.
 */
@RunWith(RobolectricTestRunner.class)
public class BigDataUploadTest {

    private HttpServer server;
    private Application app;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final StringBuffer uploaded = new StringBuffer();
    private volatile int uploadStatus = 200;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric keeps statics from earlier tests, each of which had its own files dir: the
        // logger starts afresh in this one.
        Field logger = BigDataLogger.class.getDeclaredField("manager");
        logger.setAccessible(true);
        logger.set(null, null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bigdata", this::handle);
        server.start();
        // The session that MyApplication started has read its settings once it stored the request time.
        waitFor(() -> BDPrefs.load(app).getProperty("pref_upload_request_time") != null);
        Properties props = BDPrefs.load(app);
        props.setProperty("pref_server_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/bigdata");
        props.remove("pref_upload_request_time");
        BDPrefs.save(app, props);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        byte[] reply = new byte[0];
        int status = 200;
        if (path.endsWith("/type")) {
            reply = ("{\"data\":{\"num\":1.5,\"postPush\":true,\"onStartUp\":true,"
                    + "\"mechanism\":\"batchInQuantum\",\"onStartUpDelay\":5,\"onExit\":true}}")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/upload")) {
            status = uploadStatus;
            if (status == 200) {
                byte[] body = new GZIPInputStream(exchange.getRequestBody()).readAllBytes();
                uploaded.append(new String(body, StandardCharsets.UTF_8));
            }
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        LooperWait.waitFor(condition, 20000);
    }

    private int logFileCount() {
        return BigDataUtils.listFiles(app.getFilesDir().getPath(), "log", false).size();
    }

    @Test
    public void sessionFetchesPolicyAndUploadsRecordedEvents() throws Exception {
        BigDataApi.startSession(app);
        waitFor(() -> paths.stream().anyMatch(p -> p.endsWith("/type")) && paths.stream().anyMatch(p -> p.endsWith("/init")));
        waitFor(() -> "1.5".equals(BDPrefs.load(app).getProperty("pref_upload_file_size")));

        // The first upload fails: the full log file stays for the next try.
        uploadStatus = 500;
        for (int i = 0; i < 60; i++) {
            BigDataApi.recordEvent(app, "id_event_" + i);
        }
        waitFor(() -> paths.stream().anyMatch(p -> p.endsWith("/upload")) && logFileCount() >= 2);
        Thread.sleep(300);
        assertEquals("", uploaded.toString());
        assertTrue(logFileCount() >= 2);

        // The timed upload (the alarm) sends it again; the server gets the lines and the file goes.
        uploadStatus = 200;
        app.sendBroadcast(new Intent(app, BDAlarmReceiver.class).setAction("bd_alarm"));
        waitFor(() -> uploaded.indexOf("event_id:id_event_0") >= 0);
        assertTrue(uploaded.toString(), uploaded.toString().contains("event_id:id_event_1\n"));
        waitFor(() -> logFileCount() == 1);

        // Leaving the app hands the rest to BDUpService, which uploads it and stops itself.
        BigDataApi.recordEvent(app, "id_exit_event");
        waitFor(() -> readLogs().contains("id_exit_event"));
        shadowOf(app).clearStartedServices();
        BigDataApi.flush(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BDUpService.class.getName(), service.getComponent().getClassName());
        BDUpService upService = Robolectric.buildService(BDUpService.class, service).create().startCommand(0, 1).get();
        waitFor(() -> uploaded.indexOf("event_id:id_exit_event") >= 0);
        waitFor(() -> shadowOf(upService).isStoppedBySelf());
    }

    private String readLogs() throws java.io.IOException {
        StringBuilder text = new StringBuilder();
        for (String path : BigDataUtils.listFiles(app.getFilesDir().getPath(), "log", false)) {
            text.append(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        }
        return text.toString();
    }
}
