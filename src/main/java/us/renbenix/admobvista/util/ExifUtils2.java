package us.renbenix.admobvista.util;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import us.renbenix.edit.sdk.core.utils.BitmapUtils;

/**
 * Reads the rotation a JPEG's EXIF orientation asks for.
 */
public final class ExifUtils2 {

    private ExifUtils2() {
    }

    /** 0, 90, 180 or 270. */
    public static int getRotationDegrees(byte[] jpeg) throws IOException {
        return BitmapUtils.degreesOf(new ExifInterface(new ByteArrayInputStream(jpeg)));
    }
}
