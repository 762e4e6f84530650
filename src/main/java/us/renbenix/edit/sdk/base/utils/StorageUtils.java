package us.renbenix.edit.sdk.base.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where saved photos go.
 */
public class StorageUtils {

    /**
     * The camera folder of the shared pictures, ending with a separator.
     */
    public static String getStorageDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + File.separator + "Camera" + File.separator;
    }
}
