package us.renbenix.image.effect;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.renbenix.edit.sdk.core.Callback;
import us.renbenix.edit.sdk.core.IPGEditCallback;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.matrix.model.application.MyApplication;

/**
 * The effect screen's access to the edit engine: installs the shipped effects, and applies an
 * effect given as JSON (an EffectChain config) to a bitmap for the preview or to a file for the
 * save. The engine works on its own render thread, so results come back on that thread, as the
 * engine's GL thread hands them.
 */
public class SdkInitializer {

    private static SdkInitializer instance;

    private final PGEditCoreAPI editCoreAPI;
    private final ExecutorService renderThread = Executors.newSingleThreadExecutor();

    private SdkInitializer() {
        editCoreAPI = new PGEditCoreAPI(MyApplication.getAppContext());
    }

    public static synchronized SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    /**
     * Installs the effect packages; the callback gets onProgress(0) when they are in.
     */
    public static void init(Callback callback) {
        PGEditCoreAPI.installEffects(callback);
    }

    /** Renders on the screen's activity from now on. */
    public void bindActivity(Activity activity) {
        editCoreAPI.onResume(activity, null);
    }

    /** Drops the effects of an earlier edit. */
    public void cancelEdit() {
        clearEffects();
    }

    /**
     * Called as the screen pauses: the effects of the last render are dropped, while the renderer
     * stays up for a save that is still running.
     */
    public void resumeEdit() {
        clearEffects();
    }

    private void clearEffects() {
        renderThread.execute(new Runnable() {
            @Override
            public void run() {
                editCoreAPI.clearEffect();
            }
        });
    }

    public void applyEffect(final Bitmap source, final String json, final IPGEditCallback callback) {
        renderThread.execute(new Runnable() {
            @Override
            public void run() {
                EffectChain chain = new EffectChain();
                chain.parseConfig(json, 0, 0);
                chain.preview(editCoreAPI, source, callback);
            }
        });
    }

    public void saveEffect(final String inputPath, final String outputPath, final String json, final IPGEditCallback callback) {
        renderThread.execute(new Runnable() {
            @Override
            public void run() {
                EffectChain chain = new EffectChain();
                chain.parseConfig(json, 0, 0);
                chain.make(editCoreAPI, inputPath, outputPath, callback);
            }
        });
    }

    public void release() {
        clearEffects();
    }
}
