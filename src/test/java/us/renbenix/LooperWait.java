package us.renbenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Test helper: waits for a condition while running the main looper's due tasks. */
public final class LooperWait {

    private LooperWait() {
    }

    /** Fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10000);
    }

    /** Fails after timeoutMillis. */
    public static void waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
