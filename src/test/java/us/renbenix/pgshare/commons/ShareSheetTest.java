package us.renbenix.pgshare.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import us.renbenix.matrix.StartApp;
import us.renbenix.matrix.model.support.PGInitManager;
import us.renbenix.share.core.PGShareInfo;
import us.renbenix.share.core.PGShareListener;
import us.renbenix.share.core.ShareSite;

/** The share sheet: sites and installed ACTION_SEND apps, and the intent a choice sends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareSheetTest {

    private final List<String> outcomes = new ArrayList<>();
    private final PGShareListener listener = new PGShareListener() {
        @Override public void onShareCancel(ShareSite site) { outcomes.add("cancel " + site); }
        @Override public void onShareComplete(ShareSite site, boolean ok) { outcomes.add("complete " + site); }
        @Override public void onShareError(ShareSite site, Throwable e) { outcomes.add("error " + site); }
    };
    private BaseBottomSheetActivity activity;
    private PGShareInfo info;

    private static void installShareApp(String pkg, String cls) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(pkg, cls);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Before
    public void setUp() {
        PGInitManager.initShare(RuntimeEnvironment.getApplication());
        ActivityController<BaseBottomSheetActivity> controller = Robolectric.buildActivity(BaseBottomSheetActivity.class);
        activity = controller.get();
        activity.setBottomSheetEnabled(true);
        controller.create();
        activity.setContentView(new FrameLayout(activity));
        controller.start().resume().visible();
        info = new PGShareInfo();
        info.setImageUri(new File(activity.getCacheDir(), "photo.jpg").getAbsolutePath());
    }

    /** Opens the sheet from the screen, lays it out at a phone's size and returns its grid. */
    private RecyclerView openSheet() throws Exception {
        View anchor = activity.getBottomSheet().getChildAt(0);
        ShareLauncher.showShareInfoDialog(anchor, info, listener);
        ShadowLooper.idleMainLooper();
        StartApp.screen(activity, "share_sheet");
        RecyclerView grid = (RecyclerView) activity.getWindow().getDecorView().findViewById(R.id.share_sheet_recycler_view);
        assertNotNull(grid);
        return grid;
    }

    private static View cell(ViewGroup grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = (TextView) grid.getChildAt(i).findViewById(R.id.share_site_title);
            if (text != null && title.contentEquals(text.getText())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell " + title);
    }

    @Test
    public void sheetListsInstalledAppAndSendsItTheImage() throws Exception {
        installShareApp("com.example.gallery", "com.example.gallery.SendActivity");
        RecyclerView grid = openSheet();
        String label = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), 0)
                .get(0).loadLabel(activity.getPackageManager()).toString();
        assertTrue(cell(grid, "Facebook").isShown());

        cell(grid, label).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(new ComponentName("com.example.gallery", "com.example.gallery.SendActivity"), sent.getComponent());
        assertEquals(Uri.fromFile(new File(info.getImageUri())), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("[complete null]", outcomes.toString());
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.share_sheet_recycler_view));
    }

    @Test
    public void siteSharesThroughItsAppOrReportsItMissing() throws Exception {
        installShareApp("com.facebook.katana", "com.facebook.composer.ShareActivity");
        RecyclerView grid = openSheet();
        cell(grid, "Facebook").performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals(Uri.fromFile(new File(info.getImageUri())), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        grid = openSheet();
        cell(grid, "Instagram").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("[complete FACEBOOK, error INSTAGRAM]", outcomes.toString());
    }
}
