package us.renbenix.matrix.model.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import us.renbenix.edit.sdk.base.utils.StorageUtils;
import us.renbenix.matrix.model.application.MyApplication;

/**
 * Writes edited photos as JPEG: save keeps the edit result in the app's picture folder (the
 * result screen shows the last one), saveBitmap puts a copy into the camera album of the gallery.
 */
public class ImageSaver {

    private static final int QUALITY = 95;
    private static String lastSavedPath;

    /** Writes bitmap as name.jpg into the app's picture folder; the path, or null when it fails. */
    public static String save(Bitmap bitmap, String name) {
        File dir = MyApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        lastSavedPath = write(bitmap, new File(dir, name + ".jpg"));
        return lastSavedPath;
    }

    /** The photo that the latest save wrote, or null when it wrote nothing. */
    public static String getLastSavedPath() {
        return lastSavedPath;
    }

    /** Writes bitmap as fileName into DCIM/Camera; the path, or null when it fails. */
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        File dir = new File(StorageUtils.getStorageDirectory());
        return write(bitmap, new File(dir, fileName));
    }

    private static String write(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return null;
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
