package us.renbenix.edit.sdk.base.utils;

import java.io.IOException;

import us.renbenix.edit.sdk.core.utils.BitmapUtils;
import us.renbenix.edit.sdk.core.utils.Exif;

/**
 * Reads a photo's orientation and writes a JPEG with a given EXIF segment.
 */
public class ExifFileWriter {

    /**
     * 0, 90, 180 or 270, from the EXIF orientation.
     */
    public static int getOrientation(String path) {
        return BitmapUtils.readDegree(path);
    }

    /**
     * Writes the JPEG at jpgPath to outputPath with exif in place of its own EXIF segment.
     */
    public static void writeExif(String jpgPath, String outputPath, byte[] exif) throws IOException {
        Exif.write(jpgPath, outputPath, exif);
    }
}
