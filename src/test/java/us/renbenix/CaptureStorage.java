package us.renbenix;

import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.util.Map;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: lays out the test host's storage as a device's for the camera capture's file provider. */
public final class CaptureStorage {

    private CaptureStorage() {
    }

    /**
     * Puts the camera folder inside external storage, which the provider serves, and drops the root
     * that the provider kept from an earlier test, so it reads it anew.
     */
    public static void asOnADevice() {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }
}
