package us.renbenix.edit.sdk.core.utils;

import java.io.IOException;

/**
 * Writes a made image to its destination with the EXIF of its source photo.
 */
public class ExifUtils {

    /**
     * Copies tmpPath to destination, with the EXIF of the source file as it is.
     */
    public static void writeExifInfo(String source, String destination, String tmpPath) {
        write(Exif.getExifData(source), destination, tmpPath);
    }

    /**
     * Copies path to output with the EXIF of input when input is a file path; the orientation is
     * set to normal, since the made image is already upright. Other inputs have no EXIF to keep.
     */
    public static void writeExifInfoWithOutOrientation(Object input, String output, String path) {
        byte[] exif = input instanceof String ? Exif.getExifData((String) input) : null;
        Exif.setOrientation(exif, 1);
        write(exif, output, path);
    }

    private static void write(byte[] exif, String destination, String tmpPath) {
        // A failed make leaves no image to copy.
        if (tmpPath == null || !new java.io.File(tmpPath).isFile()) {
            return;
        }
        try {
            Exif.write(tmpPath, destination, exif);
        } catch (IOException e) {
            SdkLog.e("ExifUtils", "Write exif failed: " + e.getMessage());
        }
    }
}
