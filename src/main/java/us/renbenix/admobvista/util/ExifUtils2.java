package us.renbenix.admobvista.util;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads the rotation a JPEG's EXIF orientation asks for.
 */
public final class ExifUtils2 {

    private ExifUtils2() {
    }

    /** 0, 90, 180 or 270. */
    public static int getRotationDegrees(byte[] jpeg) throws IOException {
        ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
