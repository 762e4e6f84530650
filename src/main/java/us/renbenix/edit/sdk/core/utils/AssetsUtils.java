package us.renbenix.edit.sdk.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files out of the app's assets.
 */
public class AssetsUtils {

    public static void copyAssetsFileTo(Context context, String assetPath, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = context.getAssets().open(assetPath);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                FileUtils.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
