package us.renbenix.matrix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's screens as MyApplication and HomeActivity start them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /** MyApplication starts the periodic launcher: 31 s after the start NoUIActivity opens, in a new task, and finishes at once. */
    @Test
    public void periodicLauncherOpensNoUiActivity() throws Exception {
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(NoUIActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        NoUIActivity activity = Robolectric.buildActivity(NoUIActivity.class, started).create().get();
        assertTrue(activity.isFinishing());
    }
}
