package us.renbenix.image;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** The effect screen helpers of PhotoEffectTest, for the purchase tests. */
public class PhotoEffectTestAccess {

    public static void await(Callable<Boolean> condition) throws Exception {
        PhotoEffectTest.await(condition);
    }

    public static void installEffects() throws Exception {
        PhotoEffectTest.installEffects();
    }

    /** The effect screen on a fresh photo. */
    public static PhotoEditActivity openEditor() throws Exception {
        return PhotoEffectTest.openEditor(PhotoEffectTest.photo(),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg"));
    }
}
