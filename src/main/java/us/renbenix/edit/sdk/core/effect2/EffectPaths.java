package us.renbenix.edit.sdk.core.effect2;

import android.content.Context;

import java.io.File;

/**
 * EffectPaths
 */
public class EffectPaths {
    /**
     * parseUsage maps the "usage" string with valueOf, so these names must match it exactly, case
     * included.
     */
    public enum InstallMode{
        All,INSERT,DELETE,UPDATE
    }
    public static final String EFFECT_DIR_NAME="effect";
    public static final String FACE_DIR_NAME="face";
    public static final String INDEX_FILE_NAME="Index.json";


    /**
     * Returns the absolute path to the effect folder in the app's files dir.
     *
     * @return Absolute file path.
     */
    public static String getEffectDir(Context context) {
        // The path ends with a separator so callers can append file names directly. The folder is
        // not created here.
        return context.getFilesDir()+File.separator+EFFECT_DIR_NAME+File.separator;
    }

    /**
     * Returns the absolute path to the face folder in the app's files dir.
     *
     * @return Absolute path as String.
     */
    public static String getFaceDir(Context context) {
        return context.getFilesDir()+File.separator+FACE_DIR_NAME+File.separator;
    }

}
