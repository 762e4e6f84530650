package us.renbenix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.ui.activity.AlbumActivity;
import us.renbenix.matrix.ui.activity.HomeActivity;

/** The launcher run: starts the app as the system would, draws the screen to target/screens and prints it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void appStartsOnHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        HomeActivity home = controller.get();
        assertEquals(MyApplication.getInstance(), home.getApplication());
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(home));
        // the splash shows first, counting down over its picture
        View splash = home.findViewById(R.id.welcome_container);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertTrue(((TextView) home.findViewById(R.id.skip_adv_btn)).getText().toString().startsWith("Skip"));
        screen(home, "splash");
        // when the countdown ends the home tabs show
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.getVisibility());
        screen(home, "home");
        // the feed header's make button opens the gallery
        home.findViewById(R.id.bt_make).performClick();
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        Activity gallery = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
        ShadowLooper.idleMainLooper();
        screen(gallery, "gallery");
        // the settings tab
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        screen(home, "settings");
    }

    /** Lays the activity out at a phone's size, writes it as a PNG and prints the texts it shows. */
    public static File screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + name + " -> " + png);
        print(root, "  ");
        return png;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = "";
        try {
            id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException unnamed) {
            // an id made at run time has no name
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
