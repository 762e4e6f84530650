package us.renbenix.edit.sdk.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import us.renbenix.edit.sdk.base.utils.ExifFileWriter;
import us.renbenix.edit.sdk.core.utils.BitmapUtils;
import us.renbenix.edit.sdk.core.utils.FileUtils;

/**
 * Helpers of the editor: bitmaps and their rotation, files, and resources looked up by name.
 */
public class PGEditTools {

    /**
     * The photo with its long side at most maxLength, not rotated.
     */
    public static Bitmap getBitmap(String path, int maxLength) {
        return BitmapUtils.scalePicture(path, maxLength, false);
    }

    /**
     * The rotation that the photo's EXIF orientation asks for: 0, 90, 180 or 270.
     */
    public static int getRotatedDegree(String path) {
        return ExifFileWriter.getOrientation(path);
    }

    public static Bitmap getRotateBitmap(Bitmap bitmap, int degree) {
        if (degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a JPEG of quality 95, making its folder (an edit session's) first.
     */
    public static boolean bitmapChangeJPGFile(Bitmap bitmap, String path) {
        new File(path).getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean hasSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static boolean deleteFileAndFolder(String path) {
        return FileUtils.deleteFile(new File(path));
    }

    public static int getStyleByName(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getLayoutByName(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getDrawableByName(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getDimenByName(Context context, String name) {
        return getId(context, name, "dimen");
    }

    public static int getStringByName(Context context, String name) {
        return getId(context, name, "string");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
