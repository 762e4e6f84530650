package us.renbenix.edit.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import us.renbenix.edit.sdk.core.effect2.EffectManager;
import us.renbenix.edit.sdk.core.effect2.EffectPaths;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;

/** Job 1: the effect packages shipped in assets go into pg_effect.db and are read back. */
@RunWith(RobolectricTestRunner.class)
public class EffectDatabaseTest {

    /** Runs installEffects as the SDK does and returns the code it reports through onProgress. */
    static int install() throws InterruptedException {
        return run(true);
    }

    private static int run(boolean install) throws InterruptedException {
        final List<Integer> codes = new ArrayList<Integer>();
        Callback callback = new Callback() {
            @Override
            public void onProgress(int p) {
                codes.add(p);
            }

            @Override
            public void onFinished() {
            }
        };
        if (install) {
            PGEditCoreAPI.installEffects(callback);
        } else {
            PGEditCoreAPI.uninstallEffects(callback);
        }
        for (int i = 0; i < 500 && codes.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, codes.size());
        return codes.get(0);
    }

    @Test
    public void installedFiltersAreQueriedBack() throws Exception {
        // MyApplication.onCreate has run PGEditSDK.initSDK, which hands the context to the engine.
        assertEquals(0, install());

        List<PGEftPkgDispInfo> packages = PGEditCoreAPI.loadFilterPkgs();
        assertEquals(1, packages.size());
        assertEquals("C360_Basic", packages.get(0).eft_pkg_key);
        assertEquals("Basic", packages.get(0).getName("en_US"));

        List<PGEftDispInfo> effects = PGEditCoreAPI.loadEffects("C360_Basic");
        assertEquals(5, effects.size());
        assertEquals("Warm", effects.get(0).getName("en_US"));
        assertEquals("Mono", effects.get(1).getName("en_US"));

        EffectDescriptor warm = EffectManager.getInstance().getEffect("C360_Basic_Warm");
        assertEquals("Warm", warm.gpuCmd);
        assertEquals("C360_Basic", warm.packageKey);
        // The parameter comes back under the names the processors read.
        assertEquals("Warm", warm.paramMap.get("Opacity").cmd);
        assertEquals("C360_Basic_Warm", warm.paramMap.get("Opacity").eftKey);
        assertEquals("100", warm.paramMap.get("Opacity").value);
        assertTrue(new File(EffectPaths.getEffectDir(RuntimeEnvironment.getApplication()), "C360_Basic/warm.png").isFile());
    }

    @Test
    public void brokenIndexFailsTheInstallAndKeepsTheDatabase() throws Exception {
        assertEquals(0, install());
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getCacheDir(), "Broken.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("Broken/"));
        out.putNextEntry(new ZipEntry("Broken/Index.json"));
        out.write("{\"version\": 1, \"usage\": \"All\", \"types\": [".getBytes("UTF-8"));
        out.close();
        try {
            EffectManager.getInstance().batchInstall(Collections.singletonList(zip.getPath()));
            fail("a broken Index.json must not install");
        } catch (JSONException expected) {
            // installAssetEffects turns this into onProgress(1).
        }
        // The database is written only after every package has parsed, so the shipped one stays.
        assertEquals(1, PGEditCoreAPI.loadFilterPkgs().size());
        assertNotNull(EffectManager.getInstance().getEffect("C360_Basic_Mono"));
    }

    @Test
    public void uninstalledPackagesAreNoLongerListed() throws Exception {
        assertEquals(0, install());
        assertEquals(1, PGEditCoreAPI.loadFilterPkgs().size());
        assertEquals(5, PGEditCoreAPI.loadEffects("C360_Basic").size());
        assertEquals(0, run(false));
        assertEquals(0, PGEditCoreAPI.loadFilterPkgs().size());
        assertEquals(0, PGEditCoreAPI.loadEffects("C360_Basic").size());
        // An effect looked up while uninstalled is found once the packages are back.
        assertNull(EffectManager.getInstance().getEffect("C360_Basic_Warm"));
        assertEquals(0, install());
        assertNotNull(EffectManager.getInstance().getEffect("C360_Basic_Warm"));
    }
}
