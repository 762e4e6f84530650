package us.renbenix.edit.sdk.base.utils;

import android.content.Context;

import java.io.File;

/**
 * Cache folders of the editor.
 */
public class FileUtils2 {

    /**
     * The named folder in the app's cache folder, created when missing.
     */
    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }
}
