package us.renbenix.util.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Downloads of a file that the test serves on 127.0.0.1: progress, the saved file, and failure. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private HttpServer server;
    private final byte[] content = new byte[100 * 1024];

    private static class Recorder implements DownloadListener {
        final List<Integer> progress = new ArrayList<>();
        String savedPath;
        Exception failure;
        boolean done;

        @Override public void onProgress(int p, Object userData) { progress.add(p); }
        @Override public void onFailure(Exception e, Object userData) { failure = e; done = true; }
        @Override public void onComplete(Object userData) { done = true; }
        @Override public void onFileSaved(String url, String filePath, Object userData) { savedPath = filePath; }
        @Override public boolean wantsProgress() { return true; }
    }

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        server.createContext("/missing.bin", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Recorder download(String path, File target) throws InterruptedException {
        Recorder recorder = new Recorder();
        new DownloadManager(RuntimeEnvironment.getApplication()).download(
                "http://127.0.0.1:" + server.getAddress().getPort() + path, target.getAbsolutePath(), null, recorder);
        long end = System.currentTimeMillis() + 15000;
        while (!recorder.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return recorder;
    }

    @Test
    public void downloadSavesFileWithProgress() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/file.bin");
        Recorder recorder = download("/file.bin", target);
        assertNull(recorder.failure);
        assertEquals(target.getAbsolutePath(), recorder.savedPath);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        assertFalse(recorder.progress.isEmpty());
        assertEquals(100, (int) recorder.progress.get(recorder.progress.size() - 1));
        assertFalse(new File(target.getPath() + ".tmp").exists());
    }

    @Test
    public void failedDownloadIsReportedAsFailure() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/missing.bin");
        Recorder recorder = download("/missing.bin", target);
        assertNotNull(recorder.failure);
        assertTrue(recorder.failure.getMessage().contains("404"));
        assertNull(recorder.savedPath);
        assertFalse(target.exists());
    }
}
