package us.renbenix.matrix.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's screens as MyApplication and HomeActivity start them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /** The periodic launcher's intent opens NoUIActivity, which finishes at once. */
    @Test
    public void noUiActivityFinishesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoUIActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NoUIActivity activity = Robolectric.buildActivity(NoUIActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
