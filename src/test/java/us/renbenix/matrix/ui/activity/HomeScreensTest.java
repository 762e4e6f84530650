package us.renbenix.matrix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import us.renbenix.matrix.R;

/** The app's screens as MyApplication and HomeActivity start them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /** The launcher shows the splash over the home tabs; when its countdown ends the tabs show. */
    @Test
    public void launcherShowsSplashThenHomeTabs() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View splash = home.findViewById(R.id.welcome_container);
        assertEquals(View.VISIBLE, splash.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, splash.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.getVisibility());
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tabs);
        assertEquals(home.getString(R.string.recommend), tabs.getTabAt(0).getText().toString());
    }

    /** Skip ends the splash at once. */
    @Test
    public void skipEndsSplash() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.skip_adv_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, home.findViewById(R.id.welcome_container).getVisibility());
    }

    /** The periodic launcher's intent opens NoUIActivity, which finishes at once. */
    @Test
    public void noUiActivityFinishesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoUIActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NoUIActivity activity = Robolectric.buildActivity(NoUIActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
