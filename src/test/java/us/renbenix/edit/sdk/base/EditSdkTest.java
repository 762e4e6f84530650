package us.renbenix.edit.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import us.renbenix.edit.sdk.core.PGEditCoreAPI;

import static org.robolectric.Shadows.shadowOf;

/** Job 3, the SDK entry, and job 4, the licence check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditSdkTest {

    private static File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void startEditInstallsEffectsThenStartsTheEditorForAResult() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File input = jpeg(new File(host.getCacheDir(), "in.jpg"), 320, 240);
        String output = new File(host.getCacheDir(), "out.jpg").getPath();

        PGEditSDK.instance().startEdit(host, Activity.class, input.getPath(), output);

        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            started = shadowOf(host).getNextStartedActivityForResult();
        }
        assertEquals(PGEditSDK.PG_EDIT_SDK_REQUEST_CODE, started.requestCode);
        assertEquals(input.getPath(), started.intent.getStringExtra("input"));
        assertEquals(output, started.intent.getStringExtra("output_file"));
        assertEquals(5, PGEditCoreAPI.loadEffects("C360_Basic").size());
    }

    @Test
    public void handleEditResultGivesThePathAndAThumbnail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File edited = jpeg(new File(app.getCacheDir(), "edited.jpg"), 1000, 800);
        PGEditResult result = PGEditSDK.instance().handleEditResult(new Intent().putExtra("output_file", edited.getPath()));
        assertEquals(edited.getPath(), result.getReturnPhotoPath());
        assertEquals(500, result.getThumbNail().getWidth());
        assertEquals(400, result.getThumbNail().getHeight());

        PGEditResult cancelled = PGEditSDK.instance().handleEditResult(new Intent());
        assertNull(cancelled.getReturnPhotoPath());
        assertNull(cancelled.getThumbNail());
    }

    @Test
    public void clearCacheServiceDeletesTheNamedFolders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(app.getCacheDir(), "pgEditCache");
        jpeg(new File(root, "session1/step.jpg"), 8, 8);
        jpeg(new File(root, "keep/step.jpg"), 8, 8);

        shadowOf(app).clearStartedServices();
        PGEditClearCacheService.start(root.getPath(), new String[]{"session1"}, app);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(PGEditClearCacheService.class, intent).create().handleIntent();

        assertFalse(new File(root, "session1").exists());
        assertTrue(new File(root, "keep/step.jpg").exists());
    }

    @Test
    public void licenceCheckRefusesTheShippedKey() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's EDIT_SDK_KEY is no licence: no effect key, no functions, no pixel budget.
        assertEquals("", PGEditSDK.instance().getKey(app));
        assertNull(PGEditCoreAPI.getFunctionList(app));
        assertEquals(0, PGEditCoreAPI.getPixel(app));
    }
}
